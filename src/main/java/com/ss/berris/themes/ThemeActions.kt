package com.ss.berris.themes

import android.app.Activity
import com.ss.berris.configs.ConfigImporter
import com.ss.berris.impl.AppPrefs
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus

/** Applying a store theme on this device. */
object ThemeActions {

    /** Writes the theme's settings (Home restarts with them) and counts it among the applied. */
    fun applyTheme(activity: Activity, theme: Theme2, from: String) {
        // The theme id is set and counted first; importing the configs comes last.
        InternalConfigs(activity).applyTheme(theme.sId)
        AppPrefs(activity).addClickedThemeId(theme.sId)
        ConfigImporter.applyTheme(activity, theme.configs, from)
    }

    /** A theme without settings is the default look: it clears the current theme. False otherwise. */
    fun resetToDefault(activity: Activity, theme: Theme2): Boolean {
        // A theme with settings is left to applyTheme, and nothing changes here.
        if (theme.configs.isNotEmpty()) return false
        val configs = InternalConfigs(activity)
        // The current theme is cleared before the id is applied, and the RestartEvent then reloads
        // with the defaults.
        configs.setCurrentTheme("")
        configs.applyTheme(theme.sId)
        EventBus.getDefault().post(RestartEvent())
        return true
    }
}
