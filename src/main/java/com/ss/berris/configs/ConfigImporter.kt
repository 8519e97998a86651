package com.ss.berris.configs

import android.content.Context
import analytics.RemoteConfig
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/** Brings settings into the app: the remote config at start, and themes (config JSON). */
object ConfigImporter {

    /** Starts fetching the remote config, so the screens after from read its values. */
    fun load(context: Context, from: String) {
        Logger.d("ConfigImporter", "load from $from")
        // The fetch is started but not waited for. context and from are only used for the log
        // line.
        RemoteConfig.getInstance().fetchConfig()
    }

    /** Writes each setting of the theme JSON, makes it the current theme and restarts Home. */
    fun applyTheme(context: Context, theme: String?, tag: String) {
        // A null or empty theme writes nothing and does not restart.
        if (theme.isNullOrEmpty()) return
        Logger.d("ConfigImporter", "apply theme ($tag)")
        val configs = InternalConfigs(context)
        // Parsed before any write, so malformed JSON throws and leaves every setting as it was.
        val json = JSONObject(theme)
        // Keys get the package as a prefix: a key "color" is stored as "<packageName>:color".
        for (key in json.keys()) configs.set("${context.packageName}:$key", json.get(key))
        configs.setCurrentTheme(theme)
        // Posted last, so the restarted Home reads settings that are already written.
        EventBus.getDefault().post(RestartEvent())
    }

    /** Applies a store theme's settings (preview: its picture) and, for a store theme (sId), counts it as applied. */
    fun applyConfig(context: Context, configs: String, preview: String, sId: Int, tag: String) {
        Logger.d("ConfigImporter", "apply config $sId ($tag): $preview")
        // An sId of 0 marks a theme that is not from the store, so it is not counted.
        if (sId != 0) InternalConfigs(context).applyTheme(sId)
        applyTheme(context, configs, tag)
    }

    /**
     * An imported theme goes through applyConfig, tagged "import".
     */
    fun importTheme(context: Context, configs: String, preview: String, sId: Int) =
        applyConfig(context, configs, preview, sId, "import")

    fun logClick(context: Context, tag: String) = Analytics.logEvent(context, "theme_click", tag)
}
