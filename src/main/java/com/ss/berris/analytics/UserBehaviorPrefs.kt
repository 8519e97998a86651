package com.ss.berris.analytics

import android.content.Context

/**
 * Holds the context for user behavior storage and opens the "user_behavior" preferences on creation.
 */
class UserBehaviorPrefs(private val context: Context) {
    /**
     * The returned preferences are not kept; this call only opens "user_behavior" in private mode.
     */
    init {
        context.getSharedPreferences("user_behavior", Context.MODE_PRIVATE)
    }
}
