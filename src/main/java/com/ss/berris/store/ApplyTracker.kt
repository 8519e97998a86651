package com.ss.berris.store

import android.content.Context
import com.ss.berris.analytics.Analytics

/** Logs the steps of applying a store item ("apply_<from>"). */
object ApplyTracker {

    /**
     * From "theme" this logs event "apply_theme" with the action.
     */
    fun track(context: Context, from: String, action: String) = Analytics.logEvent(context, "apply_$from", action)

    /**
     * The detail goes under the fixed action "detail".
     */
    fun trackWithDetail(context: Context, from: String, detail: String) =
        Analytics.logEvent(context, "apply_$from", "detail", detail)
}
