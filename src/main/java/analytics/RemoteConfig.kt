/*
 * Holds the Firebase Remote Config key names and a singleton wrapper that reads those keys. The
 * wrapper creates the Firebase instance lazily inside getRemoteConfig, which every getter calls
 * first. On that first call it sets the fetch interval and the defaults, then starts a fetch. The
 * getters named ForApp try a key with an app-specific suffix, then the plain key, then the
 * caller's default, parsing the string themselves. The plain getters use Firebase's own typed
 * reads with no suffix, falling back to false, 0 or an empty string only when the instance is
 * null.
 */
package analytics

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ss.berris.impl.AdClassNames
import com.ss.common.RemoteConfigDefaults

class RemoteConfig {

    /**
     * Every key is stored as a String value, and the value is what gets read. Several property
     * names do not match their strings, so grep for the string when tracing a remote parameter.
     */
    companion object {
        val keyboardAsDfLangs = "keyboard_as_df_langs"

        val alarmEnabledOnInit = "alarm_enabled_on_init"
        val alarmSetOnSplash = "alarm_set_on_splash"
        val alarmIgnoreOnHomeSet = "alarm_ignore_on_home_set"
        val alarmGapInHours = "alarm_gap_in_hours"
        val alarm2ThemeIds = "alarm2_theme_ids"


        val adBannerReload2 = "ad_banner_reload2"
        val adWindowReload2 = "ad_window_reload2"
        val adFeedReloadMethod2 = "ad_feed_reload_method2"
        val adBannerReloadMethod2 = "ad_banner_reload_method2"

        val updateUrl2 = "update_url2"
        val adWindowMaxVisible2 = "ad_window_max_visible2"
        val window2 = "ad_gap_window2"

        val updateMax = "update_max"
        val watchAdOnDismiss = "watchAd_on_dismiss_"
        val applyThemeFreeMax = "apply_theme_free_max"
        val widgetFreeMethodMax = "widget_free_method_max"
        val applyThemeStrategy = "apply_theme_strategy"
        val pipeColors = "pipe_colors"


        val displayOriginalPrice = "displayOriginalPrice"

        val isConfigAvailable = "is_config_available"

        val adBannerReload = "ad_banner_reload"
        val adBannerReloadMethod = "ad_banner_reload_method"
        val adFeedReloadMethod = "ad_feed_reload_method"
        val adWindowReload = "ad_window_reload"
        val alwaysReloadInterstitialAd = "always_reload_interstitial_ad"

        val adEnabledGoPremiumV2= "adEnabledGoPremium_v2"

        val adEnabledRateUs = "adEnabledRateUs"

        val adEnabledResumeArisPage = "adEnabledResumeArisPage"

        val adBannerMaxVisible = "ad_banner_max_visible"
        val adGapOnResume = "adGapOnResume"
        val adGapAppDrawer = "adGapAppDrawer"
        val adEnabledHomeConfig = "adEnabledHomeConfig"
        val adEnabledTutorial = "adEnabledTutorial"
        val adEnabledConfigTheme = "adEnabledConfigTheme"

        val adEnabledExitBanner2 = "adEnabledExitBanner2"

        val adEnabledExitInterstitial = "adEnabledExitInterstitial"

        val adEnabledGoHome = "adEnabledGoHome"

        val adEnabledApplyTheme = "adEnabledApplyTheme"

        val adEnabledBannerCampaign = "adEnabledBannerCampaign"

        val adEnabledAppDrawer2 = "adEnabledAppDrawer2"

        /**
         * Here the name is cEP2premium but the string read is "cEP2premium2".
         */
        val cEP2premium = "cEP2premium2"

        val cEP4premium = "cEP4premium"

        val bEP2premium = "bEP2premium"

        val bEP4premium = "bEP4premium"

        val hasReceivedRemoteConfig = "has_received_remote_config"

        val checkThemesTimeMin = "check_themes_time_min"

        val showBootLog = "showBootLog"

        val applyInCpToWatch = "apply_in_cp_to_watch"

        val showToastOnSetHome = "show_toast_on_set_home"

        val memoryCleanInterval = "memory_clean_interval"

        val maxDisplayDrawerType = "maxDisplayDrawerType"

        val memoryWidgetBling = "memory_widget_bling"

        val adEnabledOnResume = "adEnabledOnResume"

        val lockConfigEnabled = "lock_config_enabled"

        val adIdOnResume6 = "adIdOnResume6"

        val adIdRewardInterstitial18 = "adIdRewardInterstitial18"
        val adIdAppDrawer18 = "adIdAppDrawer18"

        val adIdGoPremium18 = "adIdGoPremium18"

        val adIdWindow18 = "adIdWindow18"

        val adIdBanner18 = "adIdBanner18"

        val adIdRewardedVideo18 = "adIdRewardedVideo18"

        val adIdAppOpen2 = "adIdAppOpen2"

        val adIdVPNStarted = "adIdVPNStarted"

        val adIdExitBanner2 = "adIdExitBanner2"

        val adIdRateUs = "adIdRateUs"

        val adIdWallpaperFeed = "adIdWallpaperFeed"

        val goldToPremium = "goldToPremium"

        val resumeAdFreezeMinute = "resumeAdFreezeMinute"

        val it_ad_fail_to_update = "it_ad_fail_to_update"
        val adFailToUpdateUrls = "ad_fail_to_update_urls"
        val itAdHasBaseEcpm = "itAdHasBaseEcpm"
        val itManualTimeout = "itManualTimeout"
        val itTimeoutMS = "itTimeoutMS"

        val tutorialV2 = "tutorial_v2"

        val epAutoApply = "ep_auto_apply"
        val usePreviewCampaign = "use_preview_campaign"
        val selectCWidgetUseV2 = "select_cWidget_use_v2"

        val hasPaidThemes: String = "has_paid_themes"
        val adGapGoPremium = "adGapGoPremium"
        val adGapExitInterstitial = "adGapExitInterstitial"
        val adGapApplyTheme = "adGapApplyTheme"
        val adEnabledAppOpen2 = "adEnabledAppOpen2"

        val pushApplyNow = "push_apply_now"
        val pushDefaultIcon = "push_default_icon"

        val shouldClearNewThemeHint = "shouldClearNewThemeHint"

        val showRateUsMax2 = "show_rate_us_max2"
        val showSetHomeMax2 = "show_set_home_max2"
        val showQuitDialog = "show_quit_dialog"
        val showAdOnResume = "show_ad_on_resume"
        val showPTutorialOnStart = "show_p_tutorial_on_start"
        val displayPushHomeSet = "displayPushHomeSet"

        val freeTrailMin = "free_trail_min"

        val adGapWindowReload2 = "ad_gap_window_reload2"

        val setHomeToUnlockPlugin1st = "set_home_to_unlock_plugin_1st"
        val setHomeInSetting = "set_home_in_setting"
        val unlockPluginPremium1st = "unlock_plugin_premium_1st"
        val unlockAdNotLoaded = "unlock_ad_not_loaded"
        val displayCountDown = "displayCountDown"
        val displaySetDefaultHomeDialog = "displaySetDefaultHomeDialog"
        val interstitialGoPremium = "interstitial_go_premium"
        val hourToDisplayUnlock = "hour_to_display_unlock"

        val campaignRewardFailed = "campaign_reward_failed"
        val campaignExit = "campaign_exit"
        val campaignInterstitial3 = "campaign_interstitial3"
        val campaignBanner4 = "campaign_banner4"
        val campaignConfig = "campaign_config"
        val campaignStore = "campaign_store"
        val campaignAppDrawer = "campaign_app_drawer"
        val campaignBannerHCpm4 = "campaign_banner_h_cpm4"
        val goPremiumOnWidgetMethod = "goPremiumOnWidgetMethod"

        val tutorialDefaultHome2 = "tutorial_default_home2"

        val displayEarnPointsDialog = "displayEarnPointsDialog"

        val getRewards = "get_rewards"

        val useIntAd4Reward = "use_int_ad_4_reward"

        val adGapBanner = "ad_gap_banner"

        val adGapBannerReload = "ad_gap_banner_reload"


        val showFreeMethodMax3 = "show_free_method_max3"

        val minsToWatchRewardVideo = "minsToWatchRewardVideo"

        val useLargeNativeBanner = "use_large_native_banner"
        /**
         * Paired with the key above as the fallback value for a caller of getBooleanForApp or a
         * similar reader.
         */
        val useLargeNativeBannerDefault = false

        val windowAdEnabled3 = "window_ad_enabled3"

        val adGapWindowAdfb = "ad_gap_window_adfb"

        val adGapBannerCampaign = "ad_gap_banner_campaign"

        val forceDisplayWhenNotReady = "forceDisplayWhenNotReady"

        val selectPluginsVersion = "select_plugins_version"

        val previewWidget = "preview_widget"
        val previewTheme = "preview_theme"

        val adGapPreviewCampaign = "ad_gap_preview_campaign"
        val loadBannerOnFClosed = "load_banner_on_f_closed"

        val serverWallpaperPrefix= "server_wallpaper_prefix"
        val goPremiumAfterArisPageAd= "goPremiumAfterArisPageAd"
        val gpaaOffset= "go_premium_after_ads_gap"
        val goPremiumAfterAdsGap= "gpaa_offset"
        val goPremiumAfterAdsMax= "go_premium_after_ads_max"
        val adGapArisOnResume = "adGapArisOnResume"
        val toManyAdsCurrencies = "to_many_ads_currencies"
        val updateUrlCancellable = "update_url_cancellable"

        val rewardAsFreeMethod = "reward_as_free_method"
        val bRewardFailedCp = "b_reward_failed_cp"
        val shouldDisplayAdNotEarningPts = "should_display_ad_not_earning_pts"
        val shouldLockConfigSetup = "should_lock_console"
        val proConfigurable = "pro_configurable"
        val countToLockWidget = "count_to_lock_widget"
        val wppAppPkgName = "wppAppPkgName"
        val tutorialBlogList = "tutorial_blog_list"

        val alwaysUseSystemNotification = "always_use_system_notification"
        val themeKeyboardLocked2 = "theme_keyboard_locked2"
        val notificationAdType = "notification_ad_type"
        val appDrawerAdType = "app_drawer_ad_type"

        /** Drawer banner counts: this prefix plus the banner kind (0 set home, 1 rate us, 2 campaign). */
        fun getBannerKeyPrefix() = "drawer_banner_"
        /**
         * Each of these three functions returns the same string as the property it names, so
         * either form reads the same parameter.
         */
        fun getDrawerCampaignKey() = campaignAppDrawer
        fun getDrawerAdStyleKey() = appDrawerAdType
        fun resultColorsKey() = pipeColors

        val hasSubscription = "has_subscription"
        val removeAdPeriodHour = "remove_ad_period_hour"
        /**
         * The default value for the removeAdPeriodHour key, given in hours.
         */
        val removeAdPeriodHourDefault = 24

        /** The unlock dialog: applying for free (and how often), and the newer interstitial policy. */
        val CF_APPLY_4_FREE = "apply_4_free"
        val CF_APPLY_4_FREE_SHOW_TIMES = "apply_4_free_show_times"
        val CF_NEW_I_AD_POLICY = "new_i_ad_policy"

        val bannerAdEnabled5 = "banner_ad_enabled5"
        val restoreThemeVipCancelled = "restore_theme_vip_cancelled"
        val loginRequiredGoVIP = "loginRequiredGoVIP"
        val disableLoginGoVIP = "disableLoginGoVIP"
        val loginToUnlockPlugins = "login_to_unlock_plugins"
        val requestPremiumEnabled = "requestPremiumEnabled"
        val rewardedAdAsFreeMethod = "rewarded_ad_as_free_method"
        val rewardedNotEnabled = "rewarded_not_enabled"
        val applyForFreePlugin = "apply_for_free_plugin"

        val adEnabledSplash = "adEnabledSplash"

        /**
         * These functions return key strings. requestPremiumKey is the only one that reuses a
         * property from above, requestPremiumEnabled.
         */
        fun paymentMethodKey() = "payment_method"
        /** The payment method value that means Google Play billing (the default). */
        fun billingPaymentMethod() = 0
        fun forceShowOnLoadedKey() = "forceShowAdOnLoaded"
        fun interstitialCampaignKey() = "interstitial_campaign"
        fun pendingAdAfterLoadKey() = "pending_ad_after_load"
        fun goPremiumExcludesKey() = "go_premium_excludes"
        fun confirmExitKey() = "confirm_exit"
        fun configCampaignKey() = "config_campaign"
        fun themesInConfigKey() = "themes_in_config"
        fun requestPremiumKey() = requestPremiumEnabled
        fun rateUsUnlockKey() = "rate_us_unlock"
        fun unlockDialogKey() = "unlock_dialog"

        private var instance: RemoteConfig? = null
        /**
         * The default value for the disableLoginGoVIP key, as an Int rather than a Boolean.
         */
        val disableLoginGoVIPDefault: Int = 1
        /**
         * Lazily creates the single wrapper. Every later call returns that same object, so all
         * callers share one remoteConfig field. The !! below cannot fail on this path, because
         * instance was assigned just above when it was null.
         */
        fun getInstance(): RemoteConfig {
            if (instance == null) {
                instance = RemoteConfig()
            }

            return instance!!
        }
    }

    /**
     * Null until the first call to getRemoteConfig. After that it holds the shared Firebase
     * instance for the rest of the process.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    /**
     * The one entry point to Firebase for every getter. The setup block runs only while the field
     * is null, so the settings, defaults and fetch are applied once per wrapper. Later calls
     * return the cached instance without fetching again.
     */
    private fun getRemoteConfig(): FirebaseRemoteConfig? {

        if (remoteConfig == null) {

            remoteConfig = FirebaseRemoteConfig.getInstance()

            // A minimum fetch interval of 3600 seconds. A fetch made within an hour of the last
            // successful one is served from Firebase's cache instead of the server.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600).build()

            // None of the three Tasks here is awaited. A getter called right after the first call
            // can therefore read the bundled defaults or previously activated values until
            // fetchAndActivate finishes and activates newer ones.
            remoteConfig?.setConfigSettingsAsync(configSettings)

            // After this, the plain getters return the bundled default for any key that has no
            // fetched value, instead of Firebase's static false, 0 or empty string.
            remoteConfig?.setDefaultsAsync(RemoteConfigDefaults.remote_config_defaults)

            // Fetches from the server and activates the result when it completes. Values fetched
            // now become visible to the getters only after activation.
            remoteConfig?.fetchAndActivate()
        }


        return remoteConfig
    }

    // The app-specific key "<key>_<suffix>" wins over the plain key.
    fun getBooleanForApp(context: Context, key: String, default: Boolean): Boolean {
        // Lookup order: first "<key>_<suffix>", then "<key>", then the caller's default. For
        // example, with key adEnabledSplash, a value set for the suffixed name wins even if the
        // plain adEnabledSplash is also set.
        val suffix = AdClassNames.getConfigSuffix(context)
        var ret =
            getRemoteConfig()?.getString("${key}_$suffix") ?: ""
        // Firebase's getString gives an empty string when a key has neither a fetched nor a
        // default value. An empty result therefore moves on to the next candidate.
        if (ret.isEmpty()) {
            ret = getRemoteConfig()?.getString(key) ?: ""
        }

        // This is reached only when neither the suffixed key nor the plain key yields a non-empty
        // string, including when the Firebase instance is null.
        if (ret.isEmpty()) {
            return default
        }

        return try {
            // Kotlin's toBoolean gives true only for "true", ignoring case. So "1", "yes" or "on"
            // become false, not the caller's default.
            ret.toBoolean()
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Uses Firebase's own boolean parsing on the plain key only, with no app suffix. Its result
     * can therefore differ from getBooleanForApp for the same stored string.
     */
    fun getBoolean(key: String): Boolean {
        return getRemoteConfig()?.getBoolean(key) ?: false
    }

    /**
     * Uses the same suffixed-key, plain-key, default order as getBooleanForApp, but parses the
     * result as an Int.
     */
    fun getIntForApp(context: Context, key: String, default: Int): Int {
        val suffix = AdClassNames.getConfigSuffix(context)
        var ret =
            getRemoteConfig()?.getString("${key}_$suffix") ?: ""
        if (ret.isEmpty()) {
            ret = getRemoteConfig()?.getString(key) ?: ""
        }

        if (ret.isEmpty()) {
            return default
        }

        return try {
            // toInt throws for text such as "3.5", "abc" or "3000000000", which is out of Int
            // range, and the catch then returns the default. A value of "12" yields 12.
            ret.toInt()
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Reads the plain key as a Long and narrows it with toInt, which keeps only the low 32 bits.
     * So 4294967297 becomes 1. A missing key yields the bundled default, or 0 if it has none.
     */
    fun getInt(key: String): Int {
        return getRemoteConfig()?.getLong(key)?.toInt() ?: 0
    }

    fun getString(key: String): String {
        // Reads the plain key with no app suffix. The result is the fetched value, then the
        // bundled default, then an empty string.
        return getRemoteConfig()?.getString(key) ?: ""
    }

    /**
     * Only forces getRemoteConfig to run. The first call creates the instance and starts a fetch.
     * Once the instance exists, further calls do nothing new, because the setup block is skipped.
     */
    fun fetchConfig() {
        getRemoteConfig()
    }

}
