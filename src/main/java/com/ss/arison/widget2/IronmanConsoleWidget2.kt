/*
 * Drives a console-style widget built from one inflated layout. getView inflates and caches that
 * layout and fills the view fields, which setTextColor, enter, the battery and memory callbacks
 * and onPause/onResume then dereference with !!, so getView must run first. setTextColor tints
 * every themed view with one semi-transparent color. enter starts the endless rotations, the ring
 * group's entrance and the coding view's boot script. The battery and memory callbacks push
 * percentages into text and progress views.
 */
package com.ss.arison.widget2

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils

import com.ss.aris.open.widget.AbsArisWidget
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.imp.MatrixEffect
import com.ss.views.ProgressLineView
import com.ss.views.RingProgressView

class IronmanConsoleWidget2 : AbsArisWidget() {
    /**
     * Cached root of the inflated layout; it stays null until getView, and every id lookup below
     * searches inside it.
     */
    private var rootView: View? = null
    private var batteryRing: RingProgressView? = null
    private var batteryText: TextView? = null
    private var storageText: TextView? = null
    private var storageProgress: ProgressLineView? = null
    private var codingView: CodingView? = null

    /**
     * Text handed to codingView in enter; trimIndent removes the indentation shared by all lines
     * and drops the blank first and last lines.
     */
    private val bootScript = """
....__IDESERVICE={}
....__UPVARIANT={}
....__LDVARIANT={}
....__TCPPROTOCAL={}
....__IDECONNECTIONS={}
....__IDETERMINAL={}
....__IDECONSOLE={}
....__IDEPROFILES={}
    """.trimIndent()

    /**
     * Precondition: getView has run, or the !! on batteryRing throws; views looked up by id are
     * tinted only when present.
     */
    override fun setTextColor(color: Int) {
        rootView?.findViewById<MatrixEffect>(IdRes.matrix)?.setColor(color)
        // Theme color with alpha 204 (80% opacity)
        val pressedColor = ColorUtils.setAlphaComponent(color, 204)
        batteryRing!!.setThemeColor(pressedColor)
        batteryText!!.setTextColor(pressedColor)
        storageText!!.setTextColor(pressedColor)
        storageProgress!!.setColor(pressedColor)

        // MULTIPLY multiplies each image pixel by the tint channel by channel, so white areas take
        // the theme color and black stays black.
        rootView?.findViewById<ImageView>(IdRes.painting_battery_left)
            ?.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(IdRes.painting_battery_right)
            ?.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(IdRes.painting_battery_bottom)
            ?.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<TextView>(IdRes.batteryTextTv)?.setTextColor(pressedColor)
        rootView?.findViewById<TextView>(IdRes.storageTextTv)?.setTextColor(pressedColor)

        val rg = rootView?.findViewById<ViewGroup>(IdRes.ringGroup)
        if (rg != null) {
            val count = rg.childCount
            // Each child is cast without a check, so any ringGroup child that is not a
            // RingProgressView throws ClassCastException.
            for (i in 0 until count) {
                (rg.getChildAt(i) as RingProgressView).setThemeColor(pressedColor)
            }
        }
        rootView?.findViewById<ImageView>(IdRes.camo1_background)?.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(IdRes.camo1_foreground)?.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(IdRes.p41_c1)?.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(IdRes.p41_c2)?.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY)


    }

    /**
     * Spins p41_c1 counterclockwise (0 to -360 degrees) once per 6000 ms and p41_c2 clockwise once
     * per 7500 ms, both about their own centre; linear interpolation with endless restart keeps
     * the speed constant, e.g. 360 / 6 s = 60 degrees per second for p41_c1, so the two rings
     * drift apart in phase.
     */
    private fun startRingAnimations() {
        val c2 = RotateAnimation(
            0f, -360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        c2.duration = 6000
        c2.interpolator = LinearInterpolator()
        c2.repeatCount = RotateAnimation.INFINITE
        c2.repeatMode = Animation.RESTART
        rootView?.findViewById<ImageView>(IdRes.p41_c1)
            ?.startAnimation(c2)

        val c1 = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        c1.duration = 7500
        c1.interpolator = LinearInterpolator()
        c1.repeatCount = RotateAnimation.INFINITE
        c1.repeatMode = Animation.RESTART
        rootView?.findViewById<ImageView>(IdRes.p41_c2)
            ?.startAnimation(c1)
    }

    /**
     * Same setup as the rings but both turn clockwise: camo1_foreground uses r2 (8000 ms, 45
     * degrees per second) and camo2_foreground uses r1 (6500 ms); a view missing from the layout
     * is skipped.
     */
    private fun startCamoAnimations() {
        val r1 = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        r1.duration = 6500
        r1.interpolator = LinearInterpolator()
        r1.repeatCount = RotateAnimation.INFINITE
        r1.repeatMode = Animation.RESTART

        val r2 = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        r2.duration = 8000
        r2.interpolator = LinearInterpolator()
        r2.repeatCount = RotateAnimation.INFINITE
        r2.repeatMode = Animation.RESTART

        rootView?.findViewById<ImageView>(IdRes.camo1_foreground)
            ?.startAnimation(r2)
        rootView?.findViewById<ImageView>(IdRes.camo2_foreground)
            ?.startAnimation(r1)
    }

    /**
     * Starts all motion, then calls then synchronously without waiting for any animation to
     * finish; rootView and codingView must already exist from getView.
     */
    override fun enter(then: () -> Unit, animate: Boolean) {
        startCamoAnimations()
        startRingAnimations()
        rootView!!.findViewById<ViewGroup>(IdRes.ringGroup).run {
            // Passes 200 times the child index to animateIn, so the first four rings get 0, 200,
            // 400 and 600.
            for (i in 0 until childCount)
                (getChildAt(i) as RingProgressView).animateIn(200 * i)
        }
        codingView!!.play(bootScript, 3)
        start()
        then()
    }


    /**
     * Inflates only on the first call and returns the same view afterwards, so the field lookups
     * happen once; attachToRoot false leaves adding the view to group to the caller.
     */
    override fun getView(group: ViewGroup): View {
        if (rootView == null) {
            rootView =
                LayoutInflater.from(context).inflate(LayoutRes.widget_console_ironman, group, false)
            rootView!!.run {
                codingView = findViewById(IdRes.codingView1)
                batteryRing = findViewById(IdRes.batteryProgressView)
                batteryText = findViewById(IdRes.batteryTv)
                storageText = findViewById(IdRes.storageTv)
                storageProgress = findViewById(IdRes.storageProgressView)
            }
        }
        return rootView!!
    }

    /**
     * Bluetooth, Wi-Fi, battery status, date and time updates are accepted and change nothing
     * here.
     */
    override fun onBluetoothStatusChanged(status: Int) {
    }

    override fun onBluetoothSignalChanged(signal: Int) {
    }

    override fun onWiFiStatusChanged(status: Int) {
    }

    override fun onWiFiSignalChanged(signal: Int) {
    }

    /**
     * Shows the value as text, e.g. 57 becomes "57%", and hands the same number to the ring.
     */
    override fun onBatteryPercentChanged(percent: Int) {
        batteryText!!.text = "$percent%"
        batteryRing!!.setPercent(percent)
    }

    override fun onBatteryStatusChanged(status: String) {
    }

    override fun refreshDate() {
    }

    override fun refreshTime() {
    }

    /**
     * Pauses the coding view after the base class has paused; onResume mirrors this order.
     */
    override fun onPause() {
        super.onPause()
        codingView!!.pause()
    }

    override fun onResume() {
        super.onResume()
        codingView!!.resume()
    }

    /**
     * Writes the percentage to the storage line and the storage text, e.g. 40 gives "40%".
     */
    override fun refreshMemory(percent: Int) {
        storageProgress!!.setProgress(percent)
        storageText!!.text = "$percent%"
    }
}
