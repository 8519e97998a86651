/*
 * A looping decorative console widget. getView inflates the layout once and caches the root view
 * and the typing view. enter then starts endless rotations, a blinking centre, the typed boot text
 * and the progress rows. Each progress row first scales in with a 200 ms stagger, and only when
 * its scale-in ends does it start a chain of random progress moves that re-arms itself until
 * hasPaused is true. onResume restarts the chains without scaling, and setTextColor tints the
 * images and rows. enter and the pause/resume hooks need getView to have run first, because they
 * use rootView!! and the lateinit codingView.
 */
package com.ss.arison.widget2

import android.animation.Animator
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.widget.AbsArisWidget
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.pipes.coding.CodingView
import com.ss.views.ProgressLineView
import java.util.Random
import kotlin.math.abs

class BatmanConsoleWidget: AbsArisWidget() {

    /**
     * Stays null until the first getView call, so calling enter before that throws on rootView!!.
     */
    private var rootView: View? = null
    /**
     * Assigned in getView together with rootView; onPause or onResume before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var codingView: CodingView

    override fun enter(then: () -> Unit, animated: Boolean) {

        startCamoRotation()
        startRingRotation()
        // true makes each row scale in first; its progress line only starts once that scale-in
        // finishes.
        animateProgressGroups(true)

        codingView.startTyping(bootText, 3)

        // Fades from 0 to 1 over 1 s and then back, so one full blink takes 2 s and repeats
        // forever.
        val blinkAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            interpolator = LinearInterpolator()
        }
        rootView!!.findViewById<ImageView>(IdRes.p40_track_center).startAnimation(blinkAnimation)

        // One counter-clockwise turn every 6 s about the image's own centre, restarting from 0°
        // each time.
        val p40_track_c1_ro = RotateAnimation(0f, -360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 6000L
            interpolator = LinearInterpolator()
            repeatCount = RotateAnimation.INFINITE
            repeatMode = RotateAnimation.RESTART
        }
        rootView!!.findViewById<ImageView>(IdRes.p40_track_c1).startAnimation(p40_track_c1_ro)

        // then runs at once and does not wait for any of the animations, which keep running on
        // their own.
        then()

    }

    override fun getView(group: ViewGroup): View {

        // Inflates only on the first call, so later calls return the same view. attachToRoot is
        // false, so the caller adds it to the group.
        if (rootView == null){
            rootView = LayoutInflater.from(context).inflate(LayoutRes.widget_console_batman, group, false)
            codingView =  rootView!!.findViewById(IdRes.codingView1)
        }

        return rootView!!
    }

    override fun onPause() {
        super.onPause()
        codingView.pause()
    }

    override fun onResume() {
        super.onResume()
        codingView.resume()
        // false skips the scale-in: each row's alpha is set to 1 and its progress chain restarts
        // directly.
        animateProgressGroups(false)
    }



    /**
     * Both camo foregrounds turn clockwise, camo1 once per 8 s and camo2 once per 6.5 s. The safe
     * calls make this a no-op before the layout is inflated.
     */
    private fun startCamoRotation(){
        val rotationAnimation = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f, // Rotating around the center
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 6500L // Speed of rotation
            interpolator = LinearInterpolator()
            repeatCount = RotateAnimation.INFINITE
            repeatMode = RotateAnimation.RESTART
        }

        val rotationAnimation2 = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f, // Rotating around the center
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 8000L // Speed of rotation
            interpolator = LinearInterpolator()
            repeatCount = RotateAnimation.INFINITE
            repeatMode = RotateAnimation.RESTART
        }

        rootView?.findViewById<ImageView>(IdRes.camo1_foreground)?.startAnimation(rotationAnimation2)
        rootView?.findViewById<ImageView>(IdRes.camo2_foreground)?.startAnimation(rotationAnimation)
    }

    /**
     * Eight lines typed out by codingView in enter. The braces here are literal characters, since
     * nothing formats this string.
     */
    private val bootText = "....__IDESERVICE={}\n" +
            "....__UPVARIANT={}\n" +
            "....__LDVARIANT={}\n" +
            "....__TCPPROTOCAL={}\n" +
            "....__IDECONNECTIONS={}\n" +
            "....__IDETERMINAL={}\n" +
            "....__IDECONSOLE={}\n" +
            "....__IDEPROFILES={}"

    /**
     * p41_c1 turns counter-clockwise once per 6 s, while p41_c2 turns clockwise once per 7.5 s.
     */
    private fun startRingRotation(){
        val rotationAnimation = RotateAnimation(
            0f, -360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f, // Rotating around the center
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 6000L // Speed of rotation
            interpolator = LinearInterpolator()
            repeatCount = RotateAnimation.INFINITE
            repeatMode = RotateAnimation.RESTART
        }
        rootView?.findViewById<ImageView>(IdRes.p41_c1)?.startAnimation(rotationAnimation)

        val rotationAnimation2 = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f, // Rotating around the center
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 7500L // Speed of rotation
            interpolator = LinearInterpolator()
            repeatCount = RotateAnimation.INFINITE
            repeatMode = RotateAnimation.RESTART
        }

        rootView?.findViewById<ImageView>(IdRes.p41_c2)?.startAnimation(rotationAnimation2)

    }

    /**
     * The two track images get the full colour with the default filter mode. The camo images, the
     * rings and the progress rows use color2, applied with MULTIPLY on the images.
     */
    override fun setTextColor(color: Int) {

        rootView?.findViewById<ImageView>(IdRes.p40_track_bcg)?.setColorFilter(color)
        rootView?.findViewById<ImageView>(IdRes.p40_track_c1)?.setColorFilter(color)

        // 0.8 × 255 = 204.0 gives an alpha of 204 (about 80%), and the RGB channels stay
        // unchanged.
        val color2 = ColorUtils.setAlphaComponent(color, (0.8f * 255).toInt())
        rootView?.findViewById<ImageView>(IdRes.camo1_background)?.setColorFilter(color2, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(IdRes.camo1_foreground)?.setColorFilter(color2, PorterDuff.Mode.MULTIPLY)

        rootView?.findViewById<ImageView>(IdRes.p41_c1)?.setColorFilter(color2, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(IdRes.p41_c2)?.setColorFilter(color2, PorterDuff.Mode.MULTIPLY)

        val progressGroups = rootView?.findViewById<ViewGroup>(IdRes.group_progresses)
        if (progressGroups != null) {
            for (i in 0 until progressGroups.childCount) {
                // Each child of group_progresses must be a ViewGroup whose children 0, 1 and 2 are
                // a TextView, a ProgressLineView and a TextView; otherwise these casts throw.
                // animateProgressLine relies on the same order.
                val group = progressGroups.getChildAt(i) as ViewGroup
                (group.getChildAt(0) as TextView).setTextColor(color2)
                (group.getChildAt(1) as ProgressLineView).setColor(color2)
                (group.getChildAt(2) as TextView).setTextColor(color2)
            }
        }
    }

    /**
     * Scales a row from 0 to full size over 400 ms. Alpha is forced to 1 so the row is visible.
     * Row index 0 starts at once and index 3 after 600 ms. When the scale-in ends, the row's
     * progress chain begins.
     */
    private fun animateScaleIn(group: ViewGroup, index: Int) {
        group.scaleX = 0f
        group.scaleY = 0f
        group.alpha = 1f

        group.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400L)
            .setStartDelay(index * 200L) // Stagger each group by 200ms
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animateProgressLine(group)
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            .start()
    }

    /**
     * Picks a target from 0 to 99 and animates the line toward it, writing each reported value
     * into the row's right-hand text. When the line finishes, it calls itself again for a new
     * target unless hasPaused is true.
     */
    private fun animateProgressLine(group: ViewGroup) {
        val progressLineView = group.getChildAt(1) as ProgressLineView
        val progressTextView = group.getChildAt(2) as TextView
        val newProgress = abs(Random().nextInt(100))
        progressLineView.animateTo(newProgress, {
            progressTextView.text = it.toString()
        }, {
            // The chain stops here once hasPaused is true, and onResume starts a fresh one through
            // animateProgressGroups(false).
            if (!hasPaused) animateProgressLine(group)
        })
    }


    /**
     * Used by enter with true (staggered scale-in first) and by onResume with false (progress
     * lines only).
     */
    private fun animateProgressGroups(scaleIn: Boolean) {
        val progressGroups = rootView?.findViewById<ViewGroup>(IdRes.group_progresses)
        if (progressGroups != null) {
            for (i in 0 until progressGroups.childCount) {
                val group = progressGroups.getChildAt(i) as ViewGroup
                // Replaces each row's layout id with its index, so the rows get the ids 0, 1, 2
                // and so on.
                group.id = i
                if (scaleIn) {
                    animateScaleIn(group, i)
                } else {
                    group.alpha = 1f
                    animateProgressLine(group)
                }
            }
        }
    }
}
