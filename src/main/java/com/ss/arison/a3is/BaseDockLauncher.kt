package com.ss.arison.a3is

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.BaseAppDrawerLauncher
import com.ss.arison.R

/**
 * A launcher with a dock: the bar of home tiles (the result list) under the input line. An app
 * dragged out of the drawer and let go over the bar is added to the tiles.
 */
abstract class BaseDockLauncher : BaseAppDrawerLauncher() {

    /**
     * The dock is the child tagged "selections" under the result view's parent, or null when there
     * is none.
     */
    private fun getDock(): View? = provideInputResultViewParent()?.findViewWithTag("selections")

    private fun isOverDock(ev: MotionEvent): Boolean {
        val dock = getDock() ?: return false
        val location = IntArray(2)
        dock.getLocationOnScreen(location)
        // Both sides are in screen coordinates: the raw touch point against the dock's on-screen
        // rectangle.
        return Rect(location[0], location[1], location[0] + dock.width, location[1] + dock.height)
                .contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    override fun hideDragBackground(ev: MotionEvent) {
        super.hideDragBackground(ev)
        // Shown as the drag background hides, telling the user that letting go over the dock adds
        // the app.
        Toast.makeText(that, R.string.relese_to_add_to_dock, Toast.LENGTH_SHORT).show()
    }

    override fun moveDragIcon(ev: MotionEvent) {
        super.moveDragIcon(ev)
        // the dock fades while the icon is over it, to show where it will land
        getDock()?.alpha = if (isOverDock(ev)) 0.5f else 1f
    }

    override fun onDragRelease(pipe: Pipe, ev: MotionEvent) {
        // Tested before the parent handles the release, against the same event. The dock's alpha
        // is reset either way, so it never stays faded.
        val overDock = isOverDock(ev)
        getDock()?.alpha = 1f
        super.onDragRelease(pipe, ev)
        if (overDock) addToFolder(pipe)
    }
}
