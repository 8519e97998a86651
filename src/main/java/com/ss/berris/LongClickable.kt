package com.ss.berris

import android.view.View

/** A launcher whose configView opens Home's settings on a long press. */
interface LongClickable {

    /**
     * Null when the launcher has no view for the long press.
     */
    val configView: View?
}
