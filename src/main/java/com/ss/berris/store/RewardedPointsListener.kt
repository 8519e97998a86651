package com.ss.berris.store

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import android.widget.TextView

/**
 * When the "+N points" overlay has faded in: it stays a moment, fades out and is hidden, then
 * onFinished runs.
 */
class RewardedPointsListener(
    private val textView: TextView, private val background: View, private val activity: Activity,
    private val pointText: TextView, private val layout: View, private val onFinished: (() -> Unit)?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // A finishing activity skips the fade-out, and onFinished then does not run.
        if (activity.isFinishing) return
        // Holds for 1.2 s, then fades for 450 ms. setListener(null) drops any listener left on the
        // layout's animator.
        layout.animate().alpha(0f).setStartDelay(1200).setDuration(450).setListener(null).withEndAction {
            layout.visibility = View.GONE
            textView.alpha = 0f
            background.alpha = 0f
            // All three overlay parts are reset, so the next "+N points" starts from invisible.
            pointText.text = ""
            onFinished?.invoke()
        }.start()
    }
}
