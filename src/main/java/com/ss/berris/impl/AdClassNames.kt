package com.ss.berris.impl

import android.content.Context

/**
 * Build-wide switches and names of this app build.
 */
object AdClassNames {

    /** The ad agents AdsFactory loads by name: the AppLovin MAX ones. */
    fun banner() = "app.ads.applovin.ApplovinBannerAd"
    fun interstitial() = "app.ads.applovin.ApplovinInterstitialAd"
    fun adsAgent() = "app.ads.applovin.ApplovinNativeAd"
    fun rewarded() = "app.ads.applovin.RewardedAd"

    /** Suffix of the app-specific remote parameters ("<key>_<suffix>"): the last part of the package name. */
    @JvmStatic
    fun getConfigSuffix(context: Context): String = context.packageName.substringAfterLast('.')
}
