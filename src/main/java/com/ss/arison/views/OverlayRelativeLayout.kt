/*
 * A card-shaped window that implements FrisGameOverlay for a game shown inside a console. Callers
 * fill in its title bar and an optional options button, and can then lock it, maximise it,
 * minimise it or dismiss it. Lock inflates a lock screen into the content area and hands a
 * LockAnimation to a TerminalConsoleView as its callback; that callback makes a text area blink
 * and become clickable. Dismiss shrinks the window away, removes it from its parent and then runs
 * the caller's callback, while minimise only hides it. Every lookup expects the ids from IdRes to
 * exist in the inflated layout.
 */
package com.ss.arison.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ss.aris.open.console.impl.FrisGameOverlay
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.common.Logger
import com.ss.views.TerminalConsoleView

/**
 * The nullable context is forced with !!, so building this view with a null context throws at
 * once.
 */
class OverlayRelativeLayout @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet?) : CardView(context!!, attributeSet), FrisGameOverlay {
    /**
     * There is one options button slot, so each call makes it visible and replaces both the image
     * and the click handler set by any earlier call.
     */
    override fun addButton(res: Int, onClick: () -> Unit) {
        findViewById<ImageView>(IdRes.btn_options).run {
            visibility = View.VISIBLE
            setImageResource(res)
            setOnClickListener { onClick() }
        }
    }

    override fun addTitleBar(res: Int, title: String) {
        findViewById<ImageView>(IdRes.window_title_icon).setImageResource(res)
        findViewById<TextView>(IdRes.window_title).text = title
    }

    override fun dismiss(then: () -> Unit) {
        // The window fades and shrinks to nothing over 160 ms before being removed.
        animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(160L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // If there is no parent, removal is skipped. Any exception during removal
                        // is printed rather than thrown, so then() always runs once the animation
                        // ends.
                        try {
                            (parent as ViewGroup?)?.removeView(this@OverlayRelativeLayout)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        then()
                    }
                })
                .start()
    }

    override fun lock(title: String, sub: String, onClick: () -> Unit) {

        val root = findViewById<ViewGroup>(IdRes.contentLayout)
        // The layout is inflated with attachToRoot false and then added by hand, so it takes
        // layout params from root but is attached only once.
        val rootView = LayoutInflater.from(context).inflate(LayoutRes.layout_window_lock_overlay, root, false)
        root.addView(rootView)

        rootView.findViewById<TextView>(IdRes.title).text = title
        rootView.findViewById<TextView>(IdRes.sub).text = sub

        // The callback given with start is a LockAnimation, which makes the title text blink and
        // routes taps to onClick.
        rootView.findViewById<TerminalConsoleView>(IdRes.boundaryView).start(true, LockAnimation(rootView, onClick))
    }

    override fun max() {
        // Moving to the top-left corner first lets the square below fill the parent from its
        // origin.
        x = 0f;
        y = 0f;
        // Both width and height come from the parent's width, so the window becomes a square; for
        // example, a 1080-pixel-wide parent gives a 1080 by 1080 window.
        layoutParams = RelativeLayout.LayoutParams((this.parent as ViewGroup).width, (this.parent as ViewGroup).width)
    }

    override fun minimalize(x: Int, y: Int) {
        // Logs the target point beside the current position to help trace the minimise motion.
        Logger.d("OverlayRelative", "$x, $y, ${this.x}, ${this.y}")
        // The translation is aimed at the target point minus a third of the window's own size. For
        // example, a window at x=100 that is 300 wide, aimed at x=400, gets translationX
        // 400-100-100 = 200. Alpha and scale stay at zero afterwards, so showing the window again
        // needs those reset as well as visibility.
        animate()
                .alpha(0f)
                .translationX(x - this@OverlayRelativeLayout.x - this@OverlayRelativeLayout.width / 3)
                .translationY(y - this@OverlayRelativeLayout.y - this@OverlayRelativeLayout.height / 3)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(240L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        this@OverlayRelativeLayout.visibility = View.GONE
                    }
                })
                .start()
    }

    /**
     * A function object rather than a lambda, so the console view can invoke it like a callback
     * while it keeps the lock view and the click handler.
     */
    class LockAnimation(private val view: View, private val onClick: () -> Unit) : () -> Unit {

        fun startTextAnimation() {
            // The text layout is made fully opaque before the blinking starts on the inner text
            // area.
            view.findViewById<View>(IdRes.text_layout).alpha = 1f

            val alphaAnimation = AlphaAnimation(1f, 0f)
            alphaAnimation.repeatCount = Animation.INFINITE
            alphaAnimation.repeatMode = Animation.REVERSE
            alphaAnimation.duration = 400L
            // The animation runs from opaque to transparent in 400 ms, reverses, and repeats
            // forever. An accelerate factor of 3 keeps the text bright for most of each pass
            // before it fades quickly.
            alphaAnimation.interpolator = AccelerateInterpolator(3f)

            val textArea = view.findViewById<View>(IdRes.text_area)
            textArea.startAnimation(alphaAnimation)

            // The click handler is attached only once the animation begins, so taps do nothing
            // until the console has called this object.
            textArea.setOnClickListener { onClick() }

        }

        override fun invoke() {
            startTextAnimation()
        }

    }
}
