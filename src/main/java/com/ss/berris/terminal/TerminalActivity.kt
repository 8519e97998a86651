package com.ss.berris.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.instant.InstantRunConfigPage
import com.ss.berris.themes.ThemeStore2Fragment
import com.ss.common.base.TerminalActivity2

open class TerminalActivity : TerminalActivity2() {

    override fun getFragmentName(intent: Intent?): String {
        // Numeric ids select a built-in fragment: "1" maps to ConfigFragment's class name,
        // "2" to ThemeStore2Fragment's and "3" to InstantRunConfigPage's. Any other number yields an empty name.
        var fragmentId = super.getFragmentName(intent)

        try {
            // toInt throws on non-numeric text, and the catch then keeps that text as the fragment
            // name.
            val id = fragmentId.toInt()
            when (id) {
                // by name: ConfigFragment joins the build with the store's classes it uses
                1 -> fragmentId = "com.ss.berris.configs.ConfigFragment"
                2 -> fragmentId = ThemeStore2Fragment::class.java.name
                3 -> fragmentId = InstantRunConfigPage::class.java.name
                else -> fragmentId = ""
            }
        } catch (e: Exception) {
            // not a numeric id: the given fragment name is used as it is
        }

        return fragmentId
    }

    override fun onPause() {
        super.onPause()
        Analytics.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        Analytics.onResume(this)
    }

    companion object {

        fun start(context: Context, cls: Class<out Fragment>, bundle: Bundle, requestCode: Int) {
            TerminalActivity2.start(context, TerminalActivity::class.java, cls, bundle,
                    requestCode)
        }

    }
}
