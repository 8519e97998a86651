/*
 * Runs at the end of the cover's fade and switches the tier's views to the unlocked look at once:
 * the cover is removed, the title turns white, the icon becomes a tick, then the bar animates to
 * progress and the subtitle types the unlocked text.
 */
package com.ss.berris.store

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aris.launcher.red2.R
import com.ss.arison.views.AutoTypeTextView
import com.ss.views.ProgressLineView

/** When a tier's locked cover has faded out: the tier shows as unlocked, its bar full. */
class UnlockAnimatorListener(
    private val lockedCover: View, private val progressLineView: ProgressLineView, private val progress: Int,
    private val subtitle: AutoTypeTextView, private val activity: Activity,
    private val title: TextView, private val icon: ImageView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        lockedCover.visibility = View.GONE
        title.setTextColor(activity.resources.getColor(R.color.white))
        icon.setImageResource(R.drawable.ic_tick)
        // Both end callbacks are empty: nothing waits for the bar or the typed text to finish.
        progressLineView.animateProgressTo(progress) {}
        subtitle.type(activity.getString(R.string.item_unlock)) {}
    }
}
