/*
 * Holds the names of the remote config keys the home screen reads. getInt reads a number for one
 * key through a new RemoteConfig on each call. The boolean switches are read elsewhere under these
 * same names, so each string must stay exactly as the remote side spells it.
 */
package config

import analytics.RemoteConfig

/**
 * The remote flags of the home screen ("app flag config"): their names, read through
 * RemoteConfig, where a flag nobody set answers false or 0.
 */
class AFC {
    /**
     * Builds a new RemoteConfig on every call rather than keeping one.
     */
    fun getInt(key: String) = RemoteConfig().getInt(key)

    companion object {
        const val SHOW_AD_ON_CONFIG_DISMISS = "show_ad_on_config_dismiss"
        const val NEW_CONSOLE_RETAINED = "new_console_retained"
        const val DIRECT_AD_TO_UNLOCK = "direct_ad_to_unlock"
        // Holds a count, not a switch, so it is the kind of key getInt reads.
        const val DIRECT_AD_TIMES = "direct_ad_times"
        const val GET_REWARD_ON_ADS_DISPLAYED = "get_reward_on_ads_displayed"
        // Unlike the other keys, this value ends with an underscore, and a lookup gets exactly
        // this string.
        const val WATCH_AD_SHOW_AD_ON_DISMISS = "watch_ad_show_ad_on_dismiss_"
        const val PLUGIN_LOCK_STYLE = "plugin_lock_style"
        const val G_SIGN_IN_FEEDBACK = "g_sign_in_feedback"
        const val GO_EARN_POINTS_IN_EXPLORER = "go_earn_points_in_explorer"
        const val GO_EARN_POINTS_IN_EXPLORER_DAY_LIMIT = "go_earn_points_in_explorer_day_limit"
        const val BECOME_PREMIUM_ON_CANCELLED = "become_premium_on_cancelled"
        const val KEEP_THEME_ON_UNLOCK = "keep_theme_on_unlock"
        // Holds a number of hours, so it is read with getInt.
        const val THEME_FREE_DISPLAY_INTERVAL_HOUR = "theme_free_display_interval_hour"
        const val PRELOAD_THEMES_INTERVAL = "preload_themes_interval"
        // Each CAMPAIGN_ key is one screen's campaign slot, and its value is the constant's name
        // in lower case.
        const val CAMPAIGN_HOME = "campaign_home"
        const val CAMPAIGN_THEMES = "campaign_themes"
        const val CAMPAIGN_WIDGETS = "campaign_widgets"
        const val CAMPAIGN_CONSOLE = "campaign_console"
        const val CAMPAIGN_KEYBOARD = "campaign_keyboard"
        const val CAMPAIGN_SETTINGS = "campaign_settings"
        const val CAMPAIGN_STORE = "campaign_store"
    }
}
