/*
 * Runs a HUD layout whose views getView binds into fields; enter then reveals the globe, the
 * equalizer bars and the battery and memory rings in timed stages. Once a bar is shown it keeps
 * moving between random values, each animation starting the next one until hasDestroyed is set.
 * Battery and memory callbacks write the percent to a text view and a ring. Text color also
 * applies to every bar. getView must run before enter and before the percent callbacks, since
 * these dereference the bound fields with !!.
 */
package com.ss.arison.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import anim.listener.SimpleAnimatorListener
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.views.RadiusProgressLineView
import com.timqi.sectorprogressview.ColorfulRingProgressView
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import kotlin.math.abs

class HudWidget : BaseWidget() {
    /**
     * Inflated once and kept; the fields below are looked up again from it on each getView.
     */
    private var hudView: View? = null
    private var globeBackground: View? = null
    private var equalizer: View? = null
    private var decorator: View? = null
    /**
     * Each child must be a ViewGroup holding a RadiusProgressLineView at index 0 and a TextView at
     * index 1; the casts in this class throw otherwise.
     */
    private var barGroup: ViewGroup? = null
    private var batteryText: TextView? = null
    private var memoryText: TextView? = null
    private var batteryGroup: View? = null
    private var batteryRing: ColorfulRingProgressView? = null
    private var memoryGroup: View? = null
    private var memoryRing: ColorfulRingProgressView? = null

    init {
        SimpleDateFormat("HH:mm", Locale.ENGLISH)
    }

    /**
     * When a bar finishes popping in, this hands its group to animateRandomProgress, starting that
     * bar's endless cycle.
     */
    private class BarAnimEndListener(
        private val index: Int,
        private val hud: HudWidget,
        private val group: ViewGroup
    ) : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            hud.barGroup!!.childCount
            hud.animateRandomProgress(group)
        }
    }

    /**
     * Each step of index adds 200 ms of delay, then the fade and scale take 300 ms: index 1 starts
     * at 200 ms and ends at 500 ms. then runs at the end and defaults to doing nothing.
     */
    private fun fadeInScaled(view: View, index: Int, then: () -> Unit = NoOpAction) {
        view.alpha = 0f
        view.scaleX = 0f
        view.scaleY = 0f
        view.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(200.toLong() * index)
            .setDuration(300)
            .setListener(FadeEndListener(then))
            .start()
    }

    /**
     * Needs barGroup to have been bound by getView; colors both the bar and its number label.
     */
    private fun applyBarColor(color: Int) {
        var index = 0
        val childCount = barGroup!!.childCount
        while (index < childCount) {
            val group = barGroup!!.getChildAt(index) as ViewGroup
            (group.getChildAt(0) as RadiusProgressLineView).setBarColor(color)
            (group.getChildAt(1) as TextView).setTextColor(color)
            index += 1
        }
    }

    /**
     * The equalizer fades in over 300 ms while its bars pop in in parallel.
     */
    private fun showEqualizer() {
        equalizer!!.animate()
            .alpha(1f)
            .setDuration(300)
            .start()
        animateBars(true)
    }

    /**
     * The battery ring starts at 0 ms and the memory ring at 200 ms (ending at 500 ms). then is
     * tied only to the 300 ms decorator fade, so it fires while the memory ring is still growing.
     */
    private fun showDecoratorsThen(then: () -> Unit) {
        fadeInScaled(batteryGroup!!, 0)
        fadeInScaled(memoryGroup!!, 1)
        decorator!!.animate()
            .alpha(1f)
            .setDuration(300)
            .setListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animator: Animator) {
                    then()
                }
            })
            .start()
    }

    /**
     * Alpha is set to 1 at once and only the scale animates, over 800 ms; for example, index 2
     * starts at 400 ms and finishes at 1200 ms.
     */
    private fun popInBar(group: ViewGroup, index: Int) {
        group.scaleX = 0f
        group.scaleY = 0f
        group.alpha = 1f
        group.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(800)
            .setStartDelay(200.toLong() * index)
            .setInterpolator(DecelerateInterpolator())
            .setListener(BarAnimEndListener(index, this, group))
            .start()
    }

    private fun animateRandomProgress(group: ViewGroup) {
        val progressView = group.getChildAt(0) as RadiusProgressLineView
        val progressText = group.getChildAt(1) as TextView
        // nextInt(100) yields 0 to 99, so the target is always in that range.
        val target = abs(Random().nextInt(100))

        // Moves from the current progress to the target over 200 ms, and each frame writes the
        // same integer to the bar and its label, for example 30 rising through the values up to
        // 75.
        ValueAnimator.ofInt(progressView.getProgress(), target)
            .setDuration(200)
            .apply {
                addUpdateListener { animator ->
                    val progress = animator.animatedValue as Int
                    progressView.setProgress(progress)
                    progressText.text = progress.toString()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Each end starts a new animator with a fresh target, so every bar changes
                        // about every 200 ms until hasDestroyed becomes true.
                        if (!hasDestroyed) {
                            animateRandomProgress(group)
                        }
                    }
                })
                start()
            }
    }

    private fun animateBars(animated: Boolean) {
        var index = 0
        val childCount = barGroup!!.childCount
        while (index < childCount) {
            val group = barGroup!!.getChildAt(index) as ViewGroup
            // Replaces each bar's id with its position in barGroup.
            group.id = index
            // Animated bars pop in with a stagger before cycling; otherwise they show at once and
            // start cycling immediately.
            if (animated) {
                popInBar(group, index)
            } else {
                group.alpha = 1f
                animateRandomProgress(group)
            }
            index += 1
        }
    }

    override fun enter(then: () -> Unit, animated: Boolean) {
        if (animated) {
            // A Handler created this way uses the calling thread's Looper, so enter must run on a
            // Looper thread. The globe fades over 0 to 300 ms, the equalizer starts at 1000 ms and
            // the decorators at 2000 ms, so then fires near 2300 ms.
            val handler = Handler()
            globeBackground!!.animate()
                .setDuration(300)
                .alpha(1f)
                .start()
            handler.postDelayed({ showEqualizer() }, 1000.toLong())
            handler.postDelayed({ showDecoratorsThen(then) }, 2000.toLong())
        } else {
            // Sets the final alphas directly and calls then synchronously.
            globeBackground!!.alpha = 1f
            equalizer!!.alpha = 1f
            animateBars(false)
            batteryGroup!!.alpha = 1f
            memoryGroup!!.alpha = 1f
            decorator!!.alpha = 1f
            then()
        }
    }

    override fun getSize(): IntArray? {
        // Before the HUD is laid out, width and height read 0; before inflation the base size is
        // used.
        return if (hudView != null) intArrayOf(
            hudView!!.width,
            hudView!!.height
        ) else super.getSize()
    }

    /**
     * Unlike the inflation, the field binding and start() run on every call.
     */
    override fun getView(group: ViewGroup?, pri: PRI?): View? {
        if (hudView == null) {
            hudView = LayoutInflater.from(context).inflate(LayoutRes.widget_hud, group, false)
        }
        hudView!!.also { view: View? ->
            this.globeBackground = view!!.findViewById<View>(IdRes.globeBackground)
            this.equalizer = view.findViewById<View>(IdRes.equalizer)
            this.decorator = view.findViewById<View>(IdRes.decorator)
            this.barGroup = view.findViewById(IdRes.barGroup)
            this.batteryText = view.findViewById(IdRes.tv_battery)

            this.memoryText = view.findViewById(IdRes.tv_memory)
            this.batteryGroup = view.findViewById<View>(IdRes.group_battery)
            this.batteryRing = view.findViewById(IdRes.progress_battery)
            this.memoryGroup = view.findViewById<View>(IdRes.group_memory)
            this.memoryRing = view.findViewById(IdRes.progress_memory)
            start()
        }
        return hudView!!
    }

    /**
     * These status and time callbacks are ignored.
     */
    override fun onBatteryStatusChanged(status: String) {}
    override fun refreshTime() {}
    override fun onBluetoothSignalChanged(signal: Int) {}
    override fun onBluetoothStatusChanged(status: Int) {}
    override fun onWiFiSignalChanged(signal: Int) {}
    override fun onWiFiStatusChanged(status: Int) {}

    /**
     * Requires the views bound by getView; the same number goes to the label and the ring.
     */
    override fun onBatteryPercentChanged(percent: Int) {
        if (isActive()) {
            batteryText!!.text = percent.toString()
            batteryRing!!.setPercent(percent)
        }
    }

    override fun refreshDate() {
    }

    override fun refreshMemory(percent: Int) {
        if (isActive()) {
            memoryText!!.text = percent.toString()
            memoryRing!!.setPercent(percent)
        }
    }

    /**
     * The text and ring calls tolerate a missing getView, but applyBarColor still requires
     * barGroup.
     */
    override fun setTextColor(color: Int) {
        batteryText?.setTextColor(color)
        batteryRing?.setFgColorStart(color)
        batteryRing?.setFgColorEnd(color)

        memoryText?.setTextColor(color)
        memoryRing?.setFgColorStart(color)
        memoryRing?.setFgColorEnd(color)

        applyBarColor(color)
    }

    // Gate for battery and memory updates; always on
    private fun isActive(): Boolean {
        return true
    }

    /**
     * Invokes the stored continuation when a fade ends.
     */
    private class FadeEndListener(private val then: () -> Unit) : SimpleAnimatorListener() {
        override fun onAnimationEnd(animator: Animator) {
            then()
        }
    }

    /**
     * The default continuation for fadeInScaled; one shared instance that does nothing.
     */
    private object NoOpAction : () -> Unit {
        override operator fun invoke() {}
    }
}
