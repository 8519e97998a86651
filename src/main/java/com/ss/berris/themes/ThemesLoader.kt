package com.ss.berris.themes

import android.content.Context
import com.ss.berris.analytics.Analytics

/**
 * Only logs the event; loading is left to the caller.
 */
object ThemesLoader {

    /** Logs that the store's themes are loaded, and for whom. */
    fun reportLoading(context: Context, from: String) = Analytics.logEvent(context, "themes_loading", from)
}
