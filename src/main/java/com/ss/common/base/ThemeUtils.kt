package com.ss.common.base

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager

/** Window looks shared by the app's screens. */
object ThemeUtils {

    /** The screen runs under a translucent status bar, as a home screen does. */
    fun applyTheme(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /** A see-through window: the home screen shows behind the screen (HomeConfigActivity, flag 4096). */
    fun applyTransparentTheme(activity: Activity) {
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun applyTo(activity: Activity) {
        applyTheme(activity)
        applyTransparentTheme(activity)
    }

    /** No toolbar look (flag 16): the content runs up under the status bar. */
    fun applyNoToolbarTheme(activity: Activity) {
        applyTheme(activity)
    }
}
