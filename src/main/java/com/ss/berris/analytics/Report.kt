package com.ss.berris.analytics

import android.content.Context

/** Home's usage events, sent to analytics. */
object Report {

    /**
     * Each usage event is counted under its own name in the "analytics" preferences.
     */
    fun report(context: Context, event: String) = Analytics.logEvent(context, event)
}
