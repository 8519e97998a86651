/*
 * Resolves integer ad slot numbers into three kinds of setting: a remote on/off flag, an ad unit
 * id string and an integer remote value. The slot numbers are private constants reached only
 * through getter functions. Every lookup compares the caller's slot against those getters in a
 * when expression, so slots mapped to the same branch always get the same answer. getAdId takes
 * the longest path: a China branch that returns resource strings at once, otherwise a
 * region-suffixed remote key, then a resource-based fallback when the remote string is empty. No
 * state is kept between calls, and each lookup creates its own RemoteConfig.
 */
package com.ss.berris.ads

import android.content.Context
import analytics.RemoteConfig
import com.ss.berris.impl.AdClassNames
import com.ss.common.Logger
import com.ss.common.R

/**
 * Manages ad unit identifiers, enabled state, and network configuration for each ad slot
 */
class AdSlots {
    /**
     * Holds every slot number and lookup, so callers need no instance. The numbers run 1 to 24,
     * with 100 apart, and the when branches match by value, not by declaration order.
     */
    companion object AdIdResolver {
        private const val allSlots = 100
        private const val mainSlot = 1
        private const val feedWallpaperSlot = 2
        private const val defaultSlot = 3
        private const val notificationSlot = 4
        private const val rewardSlot = 5
        private const val admobSlot = 6
        private const val rewardVideoSlot = 7
        private const val windowSlot = 8
        private const val feedSlot = 10
        private const val appOpenSlot = 11
        private const val appDrawerSlot = 12
        private const val goPremiumSlot = 13
        private const val feedOnEnterSlot = 14
        private const val exitBannerSlot = 15
        private const val premiumAltSlot = 16
        private const val bannerSlot = 17
        private const val splashSlot = 18
        private const val lastSlot = 19
        private const val nativeSlot = 20
        private const val windowAdmobSlot = 21
        private const val windowFbSlot = 22
        /**
         * Declared out of order, but it holds 9, the one number between windowSlot (8) and
         * feedSlot (10); RATE_US aliases it.
         */
        private const val rewardInterstitialSlot = 9
        private const val exitSlot = 23
        private const val vpnSlot = 24

        /** The slots of Home's own interstitials: settings, rating, colour templates, themes. */
        const val CONFIG = premiumAltSlot
        const val RATE_US = rewardInterstitialSlot
        /**
         * Same value as CONFIG (16), so the settings and colour template interstitials share every
         * flag, id and remote value lookup.
         */
        const val COLOR_TEMPLATE = premiumAltSlot
        /**
         * Slot 13, which getInterstitialSlot and current also return; isSlotEnabled ties its flag
         * to slot 19.
         */
        const val THEMES = goPremiumSlot

        /**
         * Each getter only exposes its private constant; the lookups below compare against these
         * calls rather than the constants directly.
         */
        fun getMainSlot(): Int = mainSlot

        fun getFeedWallpaperSlot(): Int = feedWallpaperSlot

        fun getDefaultSlot(): Int = defaultSlot

        fun getNotificationSlot(): Int = notificationSlot

        fun getNativeSlot(): Int = nativeSlot

        fun getRewardSlot(): Int = rewardSlot

        fun getAllSlots(): Int = allSlots

        fun getRewardInterstitialSlot(): Int = rewardInterstitialSlot

        fun getVpnSlot(): Int = vpnSlot

        fun getWindowSlot(): Int = windowSlot

        fun getWindowAdmobSlot(): Int = windowAdmobSlot

        fun getWindowFbSlot(): Int = windowFbSlot

        fun getGoPremiumSlot(): Int = goPremiumSlot

        fun getFeedOnEnterSlot(): Int = feedOnEnterSlot

        fun getExitBannerSlot(): Int = exitBannerSlot

        fun getPremiumAltSlot(): Int = premiumAltSlot

        fun getBannerSlot(): Int = bannerSlot

        fun getLastSlot(): Int = lastSlot

        fun getAppDrawerSlot(): Int = appDrawerSlot

        fun getFeedSlot(): Int = feedSlot

        fun getAppOpenSlot(): Int = appOpenSlot

        fun getRewardVideoSlot(): Int = rewardVideoSlot

        fun getExitSlot(): Int = exitSlot

        fun getAdmobSlot(): Int = admobSlot

        fun getSplashSlot(): Int = splashSlot

        /** The interstitial of the apply and unlock dialogs: the themes slot ("apply"). */
        fun getInterstitialSlot(): Int = THEMES

        /** The slot a campaign stands in for: the themes slot. */
        fun current(): Int = THEMES

        /**
         * Each slot maps to one boolean remote flag. Slots 13 and 19 read the same flag, so they
         * are always toggled together.
         */
        fun isSlotEnabled(slot: Int): Boolean {
            // A new RemoteConfig is built on each call, and nothing is cached in this object.
            val config = RemoteConfig()
            // Slots 4, 6, 7, 21 to 24 and 100 have no branch, so they fall to the else branch and
            // pass an empty key to getBoolean.
            val key = when (slot) {
                getMainSlot() -> RemoteConfig.adEnabledGoPremiumV2
                getFeedWallpaperSlot() -> RemoteConfig.adEnabledGoHome
                getRewardSlot() -> RemoteConfig.adEnabledTutorial
                getRewardInterstitialSlot() -> RemoteConfig.adEnabledRateUs
                getDefaultSlot() -> RemoteConfig.adEnabledOnResume
                getFeedSlot() -> RemoteConfig.adEnabledResumeArisPage
                getAppOpenSlot() -> RemoteConfig.adEnabledExitInterstitial
                getAppDrawerSlot() -> RemoteConfig.adEnabledExitBanner2
                getGoPremiumSlot() -> RemoteConfig.adEnabledBannerCampaign
                getLastSlot() -> RemoteConfig.adEnabledBannerCampaign
                getExitBannerSlot() -> RemoteConfig.adEnabledAppOpen2
                getFeedOnEnterSlot() -> RemoteConfig.adEnabledConfigTheme
                getPremiumAltSlot() -> RemoteConfig.adEnabledAppDrawer2
                getWindowSlot() -> RemoteConfig.windowAdEnabled3
                getBannerSlot() -> RemoteConfig.bannerAdEnabled5
                getNativeSlot() -> RemoteConfig.usePreviewCampaign
                getSplashSlot() -> RemoteConfig.adEnabledSplash
                else -> ""
            }
            return config.getBoolean(key)
        }

        fun getAdId(context: Context, slot: Int): String {
            var defaultId = ""
            
            // China builds skip remote config and region codes entirely and return a resource id
            // straight away. Seven slots share the go_premium_cn id, and any slot not listed here,
            // such as 2, 5 or 17, gets "" with no fallback.
            if (AdClassNames.isChina()) {
                return when (slot) {
                    getAllSlots() -> context.getString(R.string.ad_id_x)
                    getMainSlot(), getDefaultSlot(), getFeedSlot(),
                    getGoPremiumSlot(), getAppOpenSlot(), getAppDrawerSlot(),
                    getPremiumAltSlot() -> context.getString(R.string.ad_id_go_premium_cn)
                    getAdmobSlot() -> context.getString(R.string.ad_id_reward_video_cn)
                    getNotificationSlot() -> context.getString(R.string.ad_id_reward_interstitial_cn)
                    getRewardVideoSlot() -> context.getString(R.string.ad_id_feed_wallpaper_cn)
                    getWindowSlot() -> context.getString(R.string.ad_id_window_cn)
                    getFeedOnEnterSlot() -> context.getString(R.string.ad_id_feed_on_enter_cn)
                    else -> ""
                }
            }

            val regionCode = AdClassNames.getRegionCode(context)
            val config = RemoteConfig()
            
            // Remote keys are a base key name, an underscore and the region code, so each region
            // can carry its own id per slot. Eight slots share the go-premium key, and slots 6 and
            // 23 share the rewarded-video key.
            val remoteKey = when (slot) {
                getMainSlot(), getFeedWallpaperSlot(), getRewardSlot(), getFeedSlot(),
                getAppOpenSlot(), getGoPremiumSlot(), getLastSlot(),
                getPremiumAltSlot() -> RemoteConfig.adIdGoPremium18 + "_" + regionCode
                
                getAdmobSlot(), getExitSlot() -> RemoteConfig.adIdRewardedVideo18 + "_" + regionCode
                getDefaultSlot() -> RemoteConfig.adIdOnResume6 + "_" + regionCode
                getRewardInterstitialSlot() -> RemoteConfig.adIdRateUs + "_" + regionCode
                getNotificationSlot() -> RemoteConfig.adIdRewardInterstitial18 + "_" + regionCode
                
                getWindowSlot() -> RemoteConfig.adIdWindow18 + "_" + regionCode
                getRewardVideoSlot() -> RemoteConfig.adIdWallpaperFeed + "_" + regionCode
                getAppDrawerSlot() -> RemoteConfig.adIdExitBanner2 + "_" + regionCode
                getExitBannerSlot() -> RemoteConfig.adIdAppOpen2 + "_" + regionCode
                getFeedOnEnterSlot() -> RemoteConfig.adIdAppDrawer18 + "_" + regionCode
                getBannerSlot() -> RemoteConfig.adIdBanner18 + "_" + regionCode
                getVpnSlot() -> RemoteConfig.adIdVPNStarted + "_" + regionCode
                
                else -> ""
            }

            // The remote value is used whenever it is non-empty; only an empty result falls
            // through to the resource ids below.
            defaultId = config.getString(remoteKey)
            // Built on every call, before it is known whether the fallback needs it, so the log
            // line always shows the go-premium id that would apply.
            val goPremiumId = buildGoPremiumId(context)
            
            Logger.d("AdType", "goPremiumId: $goPremiumId")

            if (defaultId.isEmpty()) {
                defaultId = when (slot) {
                    // Slot 3 has its own remote key above, but its fallback is the go-premium id
                    // shared with the eight go-premium-key slots.
                    getMainSlot(), getFeedWallpaperSlot(), getRewardSlot(), getDefaultSlot(),
                    getFeedSlot(), getAppOpenSlot(), getGoPremiumSlot(), getLastSlot(),
                    getPremiumAltSlot() -> goPremiumId

                    getNotificationSlot() -> context.getString(R.string.ad_id_reward_interstitial)
                    getAdmobSlot() -> buildRewardVideoId(context)
                    // Slots 100, 21 and 22 have no remote key branch above, so they reach these
                    // resource ids only when that lookup comes back empty.
                    getAllSlots() -> context.getString(R.string.ad_id_x)
                    getRewardVideoSlot() -> context.getString(R.string.ad_id_feed_wallpaper)
                    getWindowSlot() -> context.getString(R.string.ad_id_window)
                    getFeedOnEnterSlot() -> context.getString(R.string.ad_id_app_drawer)
                    getExitBannerSlot() -> context.getString(R.string.ad_id_app_open)
                    getAppDrawerSlot() -> buildExitBannerId(context)
                    getBannerSlot() -> context.getString(R.string.ad_id_banner)
                    getWindowAdmobSlot() -> context.getString(R.string.ad_id_window_admob)
                    getWindowFbSlot() -> context.getString(R.string.ad_id_window_fb)
                    getVpnSlot() -> context.getString(R.string.ad_id_vpn_started)
                    // Slot 23 shares slot 6's remote key, but its fallback is always the non-pro
                    // reward video resource, while slot 6 chooses pro or non-pro through
                    // buildRewardVideoId.
                    getExitSlot() -> context.getString(R.string.ad_id_reward_video)
                    
                    else -> ""
                }
            }
            return defaultId
        }

        /**
         * Pro builds return their own resource unchanged. Otherwise the resource is treated as a
         * semicolon-separated list: with the itAdHasBaseEcpm flag on, the whole list is kept, and
         * with it off, the last entry is dropped.
         */
        private fun buildGoPremiumId(context: Context): String {
            if (AdClassNames.isPro()) {
                return context.getString(R.string.ad_id_go_premium_pro)
            }
            
            val goPremiumId = context.getString(R.string.ad_id_go_premium)
            if (RemoteConfig().getBoolean(RemoteConfig.itAdHasBaseEcpm)) {
                return goPremiumId
            }
            
            // For example, "a;b;c" becomes "a;b" and "a;b" becomes "a". With no semicolon, split
            // yields one element and the string comes back unchanged.
            val ids = goPremiumId.split(";")
            return if (ids.size >= 2) {
                goPremiumId.substring(0, goPremiumId.lastIndexOf(";"))
            } else {
                goPremiumId
            }
        }

        /**
         * Pro and non-pro builds read separate resources; only slot 6's fallback calls this.
         */
        private fun buildRewardVideoId(context: Context): String {
            return if (AdClassNames.isPro()) {
                context.getString(R.string.ad_id_reward_video_pro)
            } else {
                context.getString(R.string.ad_id_reward_video)
            }
        }

        /**
         * Pro and non-pro builds read separate resources; only slot 12's fallback calls this.
         */
        private fun buildExitBannerId(context: Context): String {
            return if (AdClassNames.isPro()) {
                context.getString(R.string.ad_id_exit_banner_pro)
            } else {
                context.getString(R.string.ad_id_exit_banner)
            }
        }

        /**
         * Reads an integer from remote config under a per-slot key. Several slots share a key (1,
         * 2, 5 and 19; 10 and 16; 21 and 22), so they always get the same number.
         */
        fun getAdNetworkType(slot: Int): Int {
            val config = RemoteConfig()
            // Slots 4, 6, 7, 9, 12, 15, 23, 24 and 100 have no branch and pass an empty key to
            // getInt.
            val key = when (slot) {
                getMainSlot() -> RemoteConfig.adGapGoPremium
                getFeedWallpaperSlot() -> RemoteConfig.adGapGoPremium
                getRewardSlot() -> RemoteConfig.adGapGoPremium
                getLastSlot() -> RemoteConfig.adGapGoPremium
                getDefaultSlot() -> RemoteConfig.adGapOnResume
                getWindowSlot() -> RemoteConfig.window2
                getFeedSlot() -> RemoteConfig.adGapArisOnResume
                getPremiumAltSlot() -> RemoteConfig.adGapArisOnResume
                getAppOpenSlot() -> RemoteConfig.adGapExitInterstitial
                getGoPremiumSlot() -> RemoteConfig.adGapApplyTheme
                getFeedOnEnterSlot() -> RemoteConfig.adGapAppDrawer
                getNativeSlot() -> RemoteConfig.adGapPreviewCampaign
                getSplashSlot() -> RemoteConfig.adGapBanner
                getBannerSlot() -> RemoteConfig.adGapBannerCampaign
                getWindowAdmobSlot(), getWindowFbSlot() -> RemoteConfig.adGapWindowAdfb
                else -> ""
            }
            return config.getInt(key)
        }
    }
}
