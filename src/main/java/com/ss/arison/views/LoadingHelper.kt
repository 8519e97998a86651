/*
 * Drives a loading panel: the constructor tints its text, boundary and progress line with one
 * color, then show makes the panel visible and animates the progress line to 100, while hide
 * removes it from layout with GONE.
 */
package com.ss.arison.views

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ss.arison.IdRes
import com.ss.views.ProgressLineView

class LoadingHelper(private val view: View, @ColorInt color: Int) {

    /**
     * Kept as a field because show needs it again after construction.
     */
    private val progressLine: ProgressLineView

    init {
        // All three ids must exist inside view, or the call on the missing view throws a
        // NullPointerException during construction.
        view.findViewById<TextView>(IdRes.text_loading).setTextColor(color)
        view.findViewById<BoundaryView>(IdRes.boundary).setBoundaryColor(color)
        progressLine = view.findViewById<ProgressLineView>(IdRes.progress_loading)
        progressLine.setColor(color)
    }

    fun hide() {
        view.visibility = View.GONE
    }

    fun show() {
        view.visibility = View.VISIBLE
        // The target 100 is passed on every show, so showing twice restarts the animation toward
        // the same end value.
        progressLine.animateTo(100)
    }
}
