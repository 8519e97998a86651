package com.usethisname.another.ptsd.alarm

import android.content.Context
import com.ss.berris.analytics.Analytics

/** Reports the steps of the "new theme" notification (receive, show, found, fail...) by source. */
object Lab1 {

    /**
     * All steps share the event name "theme_push", and id tells them apart.
     */
    fun reportEvent(context: Context, id: String, source: String) {
        Analytics.logEvent(context, "theme_push", id, source)
    }
}
