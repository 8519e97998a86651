package com.ss.berris

import android.view.View

/** A launcher over the system wallpaper: coverView hides it while it changes. */
interface ISystemWallpaper {

    /**
     * Null when the launcher has no view to cover the change.
     */
    val coverView: View?

    fun backgroundView(): View
}
