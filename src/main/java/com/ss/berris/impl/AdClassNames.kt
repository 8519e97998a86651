package com.ss.berris.impl

import android.content.Context
import com.ss.common.ImageApplication
import indi.shinado.piping.account.UserManager
import java.util.Locale

/**
 * Build-wide switches and names of this app build.
 */
object AdClassNames {

    /** The ad agents AdsFactory loads by name: the AppLovin MAX ones. */
    fun banner() = "app.ads.applovin.ApplovinBannerAd"
    /**
     * These are class names, so renaming an ad class without changing its string here stops that
     * ad from loading.
     */
    fun interstitial() = "app.ads.applovin.ApplovinInterstitialAd"
    fun adsAgent() = "app.ads.applovin.ApplovinNativeAd"
    fun rewarded() = "app.ads.applovin.RewardedAd"

    /** Suffix of the app-specific remote parameters ("<key>_<suffix>"): the last part of the package name. */
    @JvmStatic
    fun getConfigSuffix(context: Context): String = context.packageName.substringAfterLast('.')

    /** Whether a user is signed in on this device. */
    @JvmStatic
    fun isSignedIn(): Boolean = UserManager(ImageApplication.getInstance()).user != null
    /** The build variant; it names the app-specific remote parameters like the suffix does. */
    @JvmStatic
    fun getVariant(context: Context): String = getConfigSuffix(context)

    /** This is the free build, not the paid "pro" one. */
    @JvmStatic
    fun isPro() = false

    /**
     * Another name for isPro, so both always agree.
     */
    @JvmStatic
    fun isProVersion() = isPro()

    /** Ads are on; with no ad network they report no fill. */
    @JvmStatic
    fun isAdsDisabled() = false

    /**
     * This is not a test build, so test-only paths stay off.
     */
    @JvmStatic
    fun isTestBuild() = false

    /**
     * False, so debugMode and isDebugLogging are false too.
     */
    @JvmStatic
    fun isDebug() = false

    /** The store this build is published to. */
    @JvmStatic
    fun getChannel(context: Context) = "google"

    /**
     * The language code of the default locale, for example "en"; it follows the device.
     */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    /**
     * The country of the resources' configuration, which can differ from the default locale that
     * isChina reads; empty when the locale has none.
     */
    @JvmStatic
    fun getRegionCode(context: Context): String = context.resources.configuration.locale.country

    /** Users in China: own ad ids, and the policies must be agreed to before the first start. */
    @JvmStatic
    fun isChina() = Locale.getDefault().country == "CN"

    /**
     * Only users in China must agree to the policies first.
     */
    @JvmStatic
    fun requiresPolicyAgreement() = isChina()

    /** Support is reached by e-mail, not a web page. */
    @JvmStatic
    fun useWebSupport() = false

    /** The plugins' unlock options (watch an ad, apply for free) are offered in this build. */
    @JvmStatic
    fun isUnlockDisabled() = false

    /** Debug builds show sample rows in the notification plugin; this is not one. */
    @JvmStatic
    fun debugMode() = isDebug()

    /** The app's version name, as the package manager has it. */
    @JvmStatic
    fun getVersionName(): String {
        val app = ImageApplication.getInstance()
        // versionName may be null in the package info; this then gives "".
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }

    /** Whether this build leaves out the first-run tutorial. */
    @JvmStatic
    fun blocksTutorial() = false

    /** The "ads off" forms the ad code asks; ads stay on (with no ad network they report no fill). */
    @JvmStatic
    fun shouldSkipAds() = isAdsDisabled()

    /**
     * Same as isAdsDisabled, so it is false.
     */
    @JvmStatic
    fun isAdDisabled() = isAdsDisabled()

    /**
     * Same as isAdsDisabled, so this build is not ad-free.
     */
    @JvmStatic
    fun isAdFree() = isAdsDisabled()

    /** A reward always needs a watched ad. */
    @JvmStatic
    fun isRewardBypassed() = false

    /** Sign-in first shows its dialog (with the privacy checkbox). */
    @JvmStatic
    fun shouldLoginDirectly() = false

    /**
     * This build logs no extra tracking events.
     */
    @JvmStatic
    fun shouldTrackExtra() = false

    /**
     * Follows isDebug, so it is off.
     */
    @JvmStatic
    fun isDebugLogging() = isDebug()

    /** The plugin dialogs show their plugin lists in this build. */
    @JvmStatic
    fun shouldHidePlugins() = false

    /** Locked plugins and widgets also offer the ad and free paths, not only a purchase. */
    @JvmStatic
    fun requirePurchase() = false

    /** The product flavour of this build: its variant. */
    @JvmStatic
    fun getFlavor(): String = getVariant(ImageApplication.getInstance())
}
