package com.ss.berris.configs

import android.content.Context
import android.content.Intent
import com.ss.berris.home.Home

object ThemeUtils {

    /** Restarts Home, which then runs the theme just made current. */
    fun restartWithTheme(context: Context, theme: Int) {
        // NEW_TASK lets this start from a context that is not an Activity. Home reads the
        // "restart" and "themeId" extras.
        context.startActivity(Intent(context, Home::class.java).putExtra("restart", true)
            .putExtra("themeId", theme).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
