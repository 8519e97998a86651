/*
 * Shows a system status panel in which battery, memory and storage each appear as a ring or line
 * plus a percent text. onCreateView binds the public lateinit views and makes the memory text call
 * cleanMemory() on click. onStart fills memory and storage and plays staggered intro animations,
 * while battery and memory updates arrive through the callbacks. A memory warning turns the memory
 * readout red and makes it blink until onMemoryChanged is called with reset set. applyThemeColor
 * recolours texts, rings, lines and images.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.ProgressLineView
import com.ss.views.ProgressVerticalLineView
import com.ss.views.RingProgressView

class HackerPlugin(context: Context, console: Console, group: ViewGroup?) :
        AbsStatusPlugin(context, console, group) {

    /**
     * Keeps the panel title shown, using the fixed text from getTitle.
     */
    override fun isTitleVisible(): Boolean {
        return true
    }

    override fun getTitle(): String {
        return "/sys/info"
    }

    override fun onBatteryChanged(percent: Int) {
        // The percent is shown as given, such as "42%", and also drives the battery ring.
        batteryTv.text = "${percent}%"
        batteryRing.setPercent(percent)
    }

    override fun onMemoryWarning() {
        memoryTv.setTextColor(Color.RED)
        memoryRing.setThemeColor(Color.RED)
        // Fades from opaque to transparent over 500 ms and back in reverse, forever, so one full
        // blink takes one second; only clearAnimation in onMemoryChanged stops it.
        val alphaAnim = AlphaAnimation(1f, 0f)
        alphaAnim.interpolator = AccelerateInterpolator()
        alphaAnim.duration = 500
        alphaAnim.repeatMode = Animation.REVERSE
        alphaAnim.repeatCount = Animation.INFINITE
        memoryTv.startAnimation(alphaAnim)
    }

    override fun onMemoryChanged(percent: Int, reset: Boolean) {
        // Without reset, an update changes only the numbers and keeps the red, blinking warning
        // state.
        if (reset) {
            memoryTv.clearAnimation()
            memoryTv.setTextColor(getThemeColor())
            memoryRing.setThemeColor(getThemeColor())
        }
        memoryTv.text = "${percent}%"
        memoryRing.setPercent(percent)
    }

    override fun onCreateView(parent: ViewGroup): View {
        val inflate =
                LayoutInflater.from(getContext())
                        .inflate(LayoutRes.layout_plugin_hacker, parent, false)
        batteryBottomImage = inflate.findViewById<ImageView>(IdRes.painting_battery_bottom)
        batteryLeftImage = inflate.findViewById<ImageView>(IdRes.painting_battery_left)
        batteryRightImage = inflate.findViewById<ImageView>(IdRes.painting_battery_right)
        storageLeftImage = inflate.findViewById<ImageView>(IdRes.painting_storage_left)
        storageRightImage = inflate.findViewById<ImageView>(IdRes.painting_storage_right)
        batteryRing = inflate.findViewById<RingProgressView>(IdRes.batteryProgressView)
        memoryRing = inflate.findViewById<RingProgressView>(IdRes.memoryProgressRoundView)
        storageLine = inflate.findViewById<ProgressLineView>(IdRes.storageProgressView)
        batteryTv = inflate.findViewById<TextView>(IdRes.batteryTv)
        storageTv = inflate.findViewById<TextView>(IdRes.storageTv)
        memoryTv = inflate.findViewById<TextView>(IdRes.memoryTv)
        // Tapping the memory readout asks the base class to clean memory.
        memoryTv.setOnClickListener {
            cleanMemory()
        }
        return inflate
    }

    override fun onStart() {
        super.onStart()
        val memoryPercent = getMemoryPercent()
        memoryTv.text = "${memoryPercent}%"
        memoryRing.setPercent(memoryPercent)
        val storagePercent = getStoragePercent()
        storageTv.text = "${storagePercent}%"
        // Storage fills with an animation instead of being set directly.
        storageLine.animateProgress(storagePercent)
        val group1 = getContentView().findViewById<ViewGroup>(IdRes.group_vertical_lines)
        // Each vertical line and each ring starts its intro 200 ms after the one before, so the
        // child at index 3 starts at 600 ms.
        for (i in 0 until group1.childCount) {
            (group1.getChildAt(i) as ProgressVerticalLineView).animateIn(i * 200, true)
        }
        val group3 = getContentView().findViewById<ViewGroup>(IdRes.ring_view_group)
        // Every child of these groups must be of the cast type, or the loop throws
        // ClassCastException.
        for (i in 0 until group3.childCount) {
            (group3.getChildAt(i) as RingProgressView).playIntroAnimation(i * 200)
        }
    }


    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)
        // The ring and line groups and the caption texts are found through the content view on
        // each call instead of being kept in fields.
        val group3 = getContentView().findViewById<ViewGroup>(IdRes.ring_view_group)
        for (i in 0 until group3.childCount) {
            (group3.getChildAt(i) as RingProgressView).setThemeColor(color)
        }
        val group1 = getContentView().findViewById<ViewGroup>(IdRes.group_vertical_lines)
        for (i in 0 until group1.childCount) {
            (group1.getChildAt(i) as ProgressVerticalLineView).setColor(color)
        }

        getContentView().findViewById<TextView>(IdRes.batteryTextTv).setTextColor(color)
        getContentView().findViewById<TextView>(IdRes.storageTextTv).setTextColor(color)
        getContentView().findViewById<TextView>(IdRes.memoryTextTv).setTextColor(color)
        storageTv.setTextColor(color)
        batteryTv.setTextColor(color)
        memoryTv.setTextColor(color)
        batteryRing.setThemeColor(color)
        memoryRing.setThemeColor(color)
        storageLine.setColor(color)
        // MULTIPLY scales the images' pixels by the theme colour, so white areas take the colour
        // and dark areas stay dark.
        batteryBottomImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        batteryLeftImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        batteryRightImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        storageLeftImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        storageRightImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * These views are assigned in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var batteryTv: TextView
    lateinit var storageTv: TextView
    lateinit var memoryTv: TextView

    lateinit var batteryBottomImage: ImageView
    lateinit var batteryLeftImage: ImageView
    lateinit var batteryRightImage: ImageView
    lateinit var storageLeftImage: ImageView
    lateinit var storageRightImage: ImageView


    lateinit var batteryRing: RingProgressView
    lateinit var memoryRing: RingProgressView
    lateinit var storageLine: ProgressLineView

}
