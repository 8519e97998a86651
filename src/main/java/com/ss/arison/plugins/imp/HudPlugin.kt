/*
 * Builds a heads-up display with ring gauges for battery, memory and storage, plus a row of bars
 * that move randomly. createView inflates the themed layout and caches the views in lateinit
 * fields, so it must run before any callback that touches them. The battery and memory callbacks
 * update their rings and texts, while storage is read once in onStartup. The bars use a staggered
 * grow-in followed by a self-restarting random tween loop that continues only while isActive()
 * holds. A memory warning turns the memory gauge red and blinks its text until a change arrives
 * with indicatorVisibleChanged set.
 */
package com.ss.arison.plugins.imp

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.common.Logger
import com.ss.views.RadiusProgressLineView
import com.timqi.sectorprogressview.ColorfulRingProgressView
import java.util.Random

class HudPlugin(context: Context, console: Console, group: ViewGroup?) : AbsStatusPlugin(context, console, group) {

    /**
     * Bound once in createView. Reading any of these before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var equalizer: View
    private lateinit var decorator: View
    private lateinit var barGroup: ViewGroup

    private lateinit var batteryText: TextView
    private lateinit var memoryText: TextView
    private lateinit var storageText: TextView

    private lateinit var batteryProgress: ColorfulRingProgressView
    private lateinit var memoryProgress: ColorfulRingProgressView
    private lateinit var storageProgress: ColorfulRingProgressView

    private lateinit var batteryGroup: View
    private lateinit var memoryGroup: View

    /**
     * Each bar starts at zero scale and reaches full size over 800 ms, delayed by 200 ms per
     * index. When the grow-in ends, the bar enters the random progress loop.
     */
    private fun animateBarIn(container: ViewGroup, index: Int) {
        container.scaleX = 0f
        container.scaleY = 0f
        container.alpha = 1f

        container.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(800)
            .setStartDelay(index * 200L)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    animateBarProgress(container)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            }).start()

    }

    /**
     * Expects each container to hold a RadiusProgressLineView at child 0 and a TextView at child
     * 1. Tweens from the current progress to a random value in 0..99 over 200 ms, so a move from
     * 30 to 75 shows the intermediate integers frame by frame in both bar and label.
     */
    private fun animateBarProgress(container: ViewGroup) {
        val progressLineView: RadiusProgressLineView =
            container.getChildAt(0) as RadiusProgressLineView
        val textView: TextView = container.getChildAt(1) as TextView

        val to = Math.abs(Random().nextInt(100))
        val valueAnimator: ValueAnimator =
            ValueAnimator.ofInt(progressLineView.progress, to).setDuration(200)
        valueAnimator.addUpdateListener {
            Logger.d("AllPluginPass", "animate")
            val value = it.animatedValue as Int
            progressLineView.progress = value
            textView.text = value.toString()
        }

        // Keep cycling to a new random value while the plugin is active
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // A new animator is built for every step, so nothing else has to cancel the chain. It
            // simply ends when isActive() is false as a step finishes.
            override fun onAnimationEnd(animation: Animator) {
                if (isActive()) {
                    animateBarProgress(container)
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })

        valueAnimator.start()
    }

    /**
     * With isIn the bars grow in one after another. Without it they are shown at once and start
     * the loop directly; this is the path onResume takes.
     */
    private fun animateBars(isIn: Boolean) {
        val count = barGroup.childCount

        for (it in 0 until count) {
            val container = barGroup.getChildAt(it) as ViewGroup
            container.id = it

            if (isIn) {
                animateBarIn(container, it)
            } else {
                container.alpha = 1f
                animateBarProgress(container)
            }
        }
    }

    override fun isAnimatedPlugin() = true

    override fun onMemoryChanged(value: Int, indicatorVisibleChanged: Boolean) {
        // Only when indicatorVisibleChanged is set is the warning state undone: blinking stops and
        // the theme colour returns to the text and the ring. Otherwise a red warning stays in
        // place while the values keep updating.
        if (indicatorVisibleChanged) {
            memoryText.clearAnimation()
            memoryText.setTextColor(getThemeColor())
            memoryProgress.setThemeColor(getThemeColor())
        }

        memoryText.text = value.toString()
        memoryProgress.setPercent(value)
    }

    override fun onMemoryWarning() {
        memoryText.setTextColor(Color.RED)
        memoryProgress.setThemeColor(Color.RED)
        // Fades the text out over 500 ms with acceleration and then back in, reversing forever.
        // The text blinks until clearAnimation is called in onMemoryChanged.
        val anim: Animation = AlphaAnimation(1.0f, 0.0f)
        anim.setInterpolator(AccelerateInterpolator())
        anim.duration = 500
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        memoryText.startAnimation(anim)
    }

    override fun onBatteryChanged(percent: Int) {
        // Writes the percent only to this ring and text; super is not called here.
        batteryText.text = percent.toString()
        batteryProgress.setPercent(percent)
    }

    override fun createView(parent: ViewGroup): View {
        // Inflates with getThemedContext() rather than the plain context, so theme attributes in
        // the layout resolve against that context's theme.
        val rootView = LayoutInflater.from(getThemedContext()).inflate(LayoutRes.layout_plugin_hud, parent, false)

        equalizer = rootView.findViewById(IdRes.equalizer)
        decorator = rootView.findViewById(IdRes.decorator)
        barGroup = rootView.findViewById(IdRes.barGroup)

        batteryText = rootView.findViewById(IdRes.tv_battery)
        memoryText = rootView.findViewById(IdRes.tv_memory)
        storageText = rootView.findViewById(IdRes.tv_storage)

        batteryGroup = rootView.findViewById(IdRes.group_battery)
        batteryProgress = rootView.findViewById(IdRes.progress_battery)

        memoryGroup = rootView.findViewById(IdRes.group_memory)
        memoryProgress = rootView.findViewById(IdRes.progress_memory)

        storageProgress = rootView.findViewById(IdRes.progress_storage)

        // Tapping the memory gauge group calls cleanMemory(). This looks up the same id already
        // stored in memoryGroup.
        rootView.findViewById<View>(IdRes.group_memory).setOnClickListener {
            cleanMemory()
        }

        return rootView
    }

    override fun onStartup() {
        super.onStartup()
        animateBars(true)

        // Storage is read once at startup, and nothing in this class refreshes it later.
        val s = getStoragePercent()
        storageText.text = s.toString()
        storageProgress.setPercent(s)
    }

    override fun onResume() {
        super.onResume()

        // Clearing the flag first keeps a repeated onResume from starting a second loop on each
        // bar.
        if (isPaused) {
            isPaused = false
            animateBars(false)
        }
    }

    override fun onColorChanged(color: Int) {
        super.onColorChanged(color)
        // Reloads barGroup from contentView and then tints each bar by child position, the same
        // layout order that animateBarProgress relies on.
        barGroup = contentView.findViewById(IdRes.barGroup)

        batteryText.setTextColor(color)
        memoryText.setTextColor(color)
        storageText.setTextColor(color)

        batteryProgress.setThemeColor(color)
        memoryProgress.setThemeColor(color)
        storageProgress.setThemeColor(color)

        val count = barGroup.childCount
        for (index in 0 until count) {
            val container = barGroup.getChildAt(index) as ViewGroup
            val progressLineView = container.getChildAt(0) as RadiusProgressLineView
            progressLineView.setBarColor(color)

            val pTv = container.getChildAt(1) as TextView
            pTv.setTextColor(color)
        }
    }
}
