/*
 * Sends an ad-related message to analytics under the fixed event name "Ad4".
 */
package com.ss.berris.configs

import android.content.Context
import com.ss.berris.analytics.Analytics

object AdLogger {
    fun logAdMessage(context: Context, msg: String) {
        Analytics.logEvent(context, "Ad4", msg)
    }
}
