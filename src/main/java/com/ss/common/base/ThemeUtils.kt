package com.ss.common.base

import android.app.Activity
import android.view.WindowManager

/** Window looks shared by the app's screens. */
object ThemeUtils {

    /** The screen runs under a translucent status bar, as a home screen does. */
    fun applyTheme(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}
