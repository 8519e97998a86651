/*
 * Reports theme-loading messages to Analytics as "loadTheme" events, passing "f" and the message.
 */
package com.ss.berris.themes

import android.content.Context
import com.ss.berris.analytics.Analytics

object ThemeLoader {

    private val LOAD_THEME_KEY = "loadTheme"

    fun logMessage(context: Context, msg: String) {
        Analytics.logEvent(context, LOAD_THEME_KEY, "f", msg)
    }
}
