/*
 * Drives an animated panel: two coding views type out fixed text, two image layers spin forever,
 * and every progress bar in barGroup scales in and then keeps jumping to random values. createView
 * must run first, because it binds the lateinit views that all other methods use. onStartup starts
 * the spins, the typing and the staggered bar entrance. When a bar's entrance ends,
 * LoopAnimatorListener hands that bar to animateProgressRandom, which keeps re-running itself
 * while isVisible is true. onPause stops the coding views. onResume starts them again and, if
 * isPaused is set, restarts the random loop without the entrance. setIndex tints the images and
 * bars.
 */
package com.ss.arison.plugins.imp

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.PluginController
import com.ss.views.RadiusProgressLineView
import java.util.Random

class CamoPlugin(context: Context, console: Console, group: ViewGroup?) : PluginController(context, console, group) {

    /**
     * Typed into the second coding view on startup.
     */
    private val bootLog = "wsp_stp_auth_build.bui\n" +
            "Access granted\n" +
            "Loading configurations...\n" +
            "Loading variables...\n" +
            "Loading system config...\n" +
            "Initializing Protocol Aris...\n" +
            "Initialization completed.\n" +
            "Aris Console version 2.33\n" +
            "wsp_stp_auth_build.bui"

    /**
     * Typed into the first coding view on startup.
     */
    private val configDump = "....__IDESERVICE={}\n" +
            "....__UPVARIANT={}\n" +
            "....__LDVARIANT={}\n" +
            "....__TCPPROTOCAL={}\n" +
            "....__IDECONNECTIONS={}\n" +
            "....__IDETERMINAL={}\n" +
            "....__IDECONSOLE={}\n" +
            "....__IDEPROFILES={}"

    /**
     * Bound in createView; touching it from a lifecycle call before createView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firstCodingView: CodingView
    private lateinit var secondCodingView: CodingView
    private lateinit var barGroup: ViewGroup

    // Starts the random progress loop once a bar has finished scaling in
    class LoopAnimatorListener(private val index: Int, val host: CamoPlugin, val view: RadiusProgressLineView) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        /**
         * Only the end callback does any work: it starts this bar's endless random-progress chain.
         */
        override fun onAnimationEnd(animation: Animator) {
            val childCount = host.barGroup.childCount
            host.animateProgressRandom(view)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    /**
     * Each bar grows from zero size over 800 ms, and its start is delayed by 200 ms per position.
     * For example, the bar at index 3 waits 600 ms, then finishes at 1400 ms and starts its random
     * loop.
     */
    private fun animateBarIn(view: RadiusProgressLineView, index: Int) {
        view.scaleX = 0f
        view.scaleY = 0f
        view.animate().scaleX(1f).scaleY(1f).setDuration(800)
                .setStartDelay(index * 200L)
                .setInterpolator(DecelerateInterpolator())
                .setListener(LoopAnimatorListener(index, this, view))
                .start()
    }

    /**
     * Each round animates the bar from its current progress to a new random value over 200 ms; for
     * example, from 40 it counts up to 87. When the round ends, the next one starts only if
     * isVisible is true. Once a round ends while it is false, the chain stops for good until
     * something calls this again, as onResume does.
     */
    private fun animateProgressRandom(bar: RadiusProgressLineView) {
        val random = Random()
        // nextInt(100) yields 0..99, so the bar never reaches 100.
        val next = Math.abs(random.nextInt(100))
        val valueAnimator = ValueAnimator.ofInt(bar.progress, next).setDuration(200)
        valueAnimator.addUpdateListener { animation -> applyAnimatedProgress(bar, animation) }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (isVisible)
                    animateProgressRandom(bar)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        valueAnimator.start()
    }

    private fun animateBars(anim: Boolean) {
        val childCount = barGroup.childCount
        for (i in 0 until childCount) {
            // Every child of barGroup must be a RadiusProgressLineView, or this cast throws.
            val view = barGroup.getChildAt(i) as RadiusProgressLineView
            // Replaces the bar's view id with its position in the group.
            view.id = i
            if (anim)
                animateBarIn(view, i)
            else
                animateProgressRandom(view)
        }
    }


    private fun applyAnimatedProgress(bar: RadiusProgressLineView, animation: ValueAnimator) {
        // The cast holds because the animator was built with ValueAnimator.ofInt.
        val value = animation.animatedValue as Int
        bar.progress = value
    }

    override fun createView(parent: ViewGroup): View {
        // Inflated without attaching; the returned view becomes the contentView that onStartup and
        // setIndex search.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_plugin_camo, parent, false)
        firstCodingView = view.findViewById(R.id.codingView1)
        secondCodingView = view.findViewById(R.id.codingView2)
        barGroup = view.findViewById(R.id.barGroup)
        return view
    }

    override fun onResume() {
        super.onResume()
        firstCodingView.start()
        secondCodingView.start()
        // Bars are already on screen after a pause, so only the random loop is restarted, without
        // the scale-in. Clearing the flag means a second onResume with no pause in between does
        // not start a second chain on the same bars.
        if (isPaused) {
            isPaused = false
            animateBars(false)
        }
    }

    override fun onPause() {
        super.onPause()
        firstCodingView.stop()
        secondCodingView.stop()
    }

    override fun onStartup() {
        super.onStartup()

        // Two linear, endlessly restarting full turns about each view's centre: 6.5 s per turn for
        // camo2 and 8 s for camo1, so the two layers drift out of step.
        val createRotateAnimation = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
        createRotateAnimation.duration = 6500L
        createRotateAnimation.interpolator = LinearInterpolator()
        createRotateAnimation.repeatCount = Animation.INFINITE
        createRotateAnimation.repeatMode = Animation.RESTART
        val createRotateAnimation2 = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
        createRotateAnimation2.duration = 8000L
        createRotateAnimation2.interpolator = LinearInterpolator()
        createRotateAnimation2.repeatCount = Animation.INFINITE
        createRotateAnimation2.repeatMode = Animation.RESTART

        contentView.findViewById<ImageView>(R.id.camo1_foreground).startAnimation(createRotateAnimation2)
        contentView.findViewById<ImageView>(R.id.camo2_foreground).startAnimation(createRotateAnimation)

        firstCodingView.startTyping(configDump, 3)
        secondCodingView.startTyping(bootLog, 3)

        // With anim true, each bar first scales in and only then goes random, through
        // LoopAnimatorListener.
        animateBars(true)
    }

    override fun setIndex(index: Int) {
        super.setIndex(index)

        // The index value is applied as a color int. It is multiply-blended into all four images,
        // and setBarColor below gives it to every bar.
        contentView.findViewById<ImageView>(R.id.camo1_background).setColorFilter(index, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(R.id.camo1_foreground).setColorFilter(index, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(R.id.camo2_background).setColorFilter(index, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(R.id.camo2_foreground).setColorFilter(index, PorterDuff.Mode.MULTIPLY)

        val childCount = barGroup.childCount
        for (i in 0 until childCount) {
            val view = barGroup.getChildAt(i) as RadiusProgressLineView
            view.setBarColor(index)
        }
    }

}
