package com.ss.berris.store

import android.content.Context
import com.ss.berris.analytics.Analytics

/** Logs what the store shows and what is done with it ("store_<from>"). */
object StoreTracker {

    fun track(context: Context, from: String, action: String) = Analytics.logEvent(context, "store_$from", action)

    /**
     * Logs the action under the fixed key "extra" of event "store_<from>".
     */
    fun trackExtra(context: Context, from: String, action: String) =
        Analytics.logEvent(context, "store_$from", "extra", action)
}
