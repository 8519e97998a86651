/*
 * Animates a group of bars, each a container holding a progress bar and a number label, and tints
 * the panel's other views with the theme colour. On startup each bar grows in from zero scale,
 * staggered by its index. When its grow-in ends, the bar starts a chain of short tweens to random
 * values. Each tween's end starts the next one only while isActive() holds. onResume restarts the
 * chains without the grow-in when isPaused is set.
 */
package com.ss.arison.plugins.imp

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.common.Logger
import com.ss.views.RadiusHorizontalProgressLineView
import java.util.Random

class HorizontalBarsPlugin(context: Context, console: Console, group: ViewGroup?) :
    AbsStatusPlugin(context, console, group) {

    /**
     * Resets the container to zero scale and full alpha, then grows it to full size over 800 ms
     * after an index-based delay: bar 0 starts at once, bar 3 after 600 ms. Only the end callback
     * does work, handing the bar to the random progress loop.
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
     * Relies on the layout order: child 0 must be the progress bar and child 1 the label, or the
     * casts throw. Each call tweens from the bar's current progress to a random value in 0..99
     * over 200 ms, writing the value to both views on every frame.
     */
    private fun animateBarProgress(container: ViewGroup) {
        val progressLineView: RadiusHorizontalProgressLineView =
            container.getChildAt(0) as RadiusHorizontalProgressLineView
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

            // Each step builds a new animator, so there is no repeat count to cancel. The loop
            // stops only when this check fails at the end of the running step.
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

    private fun animateBars(isIn: Boolean) {
        val barGroup = contentView.findViewById<ViewGroup>(IdRes.progress_group)
        val count = barGroup.childCount

        // Each container is given its index as its view id. With isIn the bar takes the staggered
        // grow-in path. Otherwise it is made visible and goes straight into the random loop.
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

    override fun onResume() {
        super.onResume()

        // Clearing isPaused before restarting means a repeated onResume, with no new pause in
        // between, does not start a second loop on each bar.
        if (isPaused) {
            isPaused = false
            animateBars(false)
        }
    }

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(LayoutRes.layout_plugin_39, parent, false)
    }

    override fun onStartup() {
        super.onStartup()
        animateBars(true)
    }

    override fun onColorChanged(color: Int) {
        super.onColorChanged(color)

        contentView.findViewById<ImageView>(IdRes.square).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<TextView>(IdRes.core4).setTextColor(color)

        val barGroup = contentView.findViewById<ViewGroup>(IdRes.progress_group)
        val count = barGroup.childCount
        // Unlike animateBarProgress, this finds the bar and the label inside each container by id
        // rather than by child position.
        for (index in 0 until count) {
            val container = barGroup.getChildAt(index)
            container.findViewById<RadiusHorizontalProgressLineView>(IdRes.progressLineView)
                .setBarColor(color)

            container.findViewById<TextView>(IdRes.progressTv).setTextColor(color)
        }

        // The memory label, bar and text are tinted here but are not animated anywhere in this
        // class.
        contentView.findViewById<TextView>(IdRes.memoryLabel).setTextColor(color)
        contentView.findViewById<RadiusHorizontalProgressLineView>(IdRes.memory_progressview)
            .setBarColor(color)

        contentView.findViewById<TextView>(IdRes.memory_tv).setTextColor(color)

        contentView.findViewById<ImageView>(IdRes.bottom).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }
}
