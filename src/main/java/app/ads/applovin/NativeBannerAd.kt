/*
 * Loads and holds one native banner ad and hands out its view. The caller must call init first,
 * because it sets the loader and activity that load, setListener and destroy use. load builds an
 * empty ad view from one of two layouts, chosen by a remote flag, and asks the loader to fill it.
 * The listener set through setListener receives the filled view and keeps it in adView; display
 * then returns it. The ad and adView fields are shared between the load callback, display and
 * destroy.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import android.view.View
import analytics.RemoteConfig
import app.res.AdLayoutIds
import app.res.AdViewIds
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AdClassNames
import com.ss.common.Logger
import com.ss.common.ads.BannerAdsAgent

class NativeBannerAd : BannerAdsAgent {

    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private lateinit var activity: Activity

    private var ad: MaxAd? = null
    private var adView: MaxNativeAdView? = null

    /**
     * Builds a fresh, unfilled view on every call. Both layouts bind the same title, body,
     * advertiser, icon, options and call-to-action ids, but only the large layout binds a media
     * group, so media content can only appear in the large layout.
     */
    private fun createAdView(): MaxNativeAdView {
        val binder = if (RemoteConfig().getBoolean(RemoteConfig.useLargeNativeBanner)) {
            // Create a native ad view
            val adViewLarge = AdLayoutIds.layout_native_banner_large
            MaxNativeAdViewBinder.Builder(adViewLarge)
                .setTitleTextViewId(AdViewIds.native_title)
                .setBodyTextViewId(AdViewIds.native_text)
                .setAdvertiserTextViewId(AdViewIds.native_advertiser)
                .setIconImageViewId(AdViewIds.native_icon_image)
                .setMediaContentViewGroupId(AdViewIds.native_media_group)
                .setOptionsContentViewGroupId(AdViewIds.native_option_viewgroup)
                .setCallToActionButtonId(AdViewIds.native_cta)
                .build()
        } else {
            // Create a native ad view
            val adView = AdLayoutIds.layout_native_banner
            MaxNativeAdViewBinder.Builder(adView)
                .setTitleTextViewId(AdViewIds.native_title)
                .setBodyTextViewId(AdViewIds.native_text)
                .setAdvertiserTextViewId(AdViewIds.native_advertiser)
                .setIconImageViewId(AdViewIds.native_icon_image)
                .setOptionsContentViewGroupId(AdViewIds.native_option_viewgroup)
                .setCallToActionButtonId(AdViewIds.native_cta)
                .build()
        }

        // The view is inflated against the activity stored by init, so init must run before load.
        return MaxNativeAdView(binder, activity)
    }

    /**
     * Only logs the event; the ad's revenue data is not read.
     */
    private fun onRevenueEvent(ad: MaxAd) {
        logDebug("on revenue")
    }

    private fun logDebug(msg: String) {
        Logger.d("ApplovinNativeBanner", msg)
    }

    /**
     * Despite its name, this records an analytics event under "ANAds" with the message and does
     * not show anything on screen.
     */
    private fun showToast(msg: String) {
        Analytics.logEvent(activity, "ANAds", msg)
    }

    override fun init(context: Context, id: String) {
        // The cast throws ClassCastException if init receives a Context that is not an Activity.
        activity = context as Activity

        logDebug("init -> $id")

        nativeAdLoader = MaxNativeAdLoader(id, context)

        // Every paid event reported by this loader is routed to onRevenueEvent.
        nativeAdLoader.setRevenueListener { ad -> onRevenueEvent(ad) }
    }

    override fun load() {
        logDebug("load")
        // When ads are disabled nothing is requested, so neither listener callback fires and
        // display keeps returning the previous view, or null if none was loaded.
        if (!AdClassNames.isAdsDisabled())
            nativeAdLoader.loadAd(createAdView())
    }

    override fun setListener(listener: BannerAdsAgent.Listener?) {
        //listener to receive load event for native ads
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, maxAd: MaxAd?) {
                super.onNativeAdLoaded(nativeAdView, maxAd)
                showToast("loaded")
                logDebug("loaded")

                // Clean up any pre-existing native ad
                if (ad != null) {
                    // Releases the previously loaded ad before the reference is overwritten, so
                    // only the latest ad stays held.
                    nativeAdLoader.destroy(ad)
                }

                // Save ad for cleanup
                ad = maxAd
                adView = nativeAdView

                // The caller is told only after adView is set, so calling display from onLoaded
                // returns the new view.
                listener?.onLoaded(this@NativeBannerAd)
            }

            // Logs the top-level error, then recurses into each mediated network's response,
            // labelled with that network's name. For example, an error with two network responses
            // produces three log lines.
            private fun logWaterfallErrors(msg: String, error: MaxError) {
                logDebug("error from: $msg -> ${error.code}: ${error.message}")
                error.waterfall?.networkResponses?.forEach {
                    logWaterfallErrors(it.mediatedNetwork.name, it.error)
                }
            }

            override fun onNativeAdLoadFailed(id: String?, error: MaxError?) {
                super.onNativeAdLoadFailed(id, error)
                logDebug("failed: $id, ${error?.message}")
                error?.let {
                    logWaterfallErrors("", error)
                }
                // The failure is reported even when error is null, so callers always get onFailed
                // for a failed load.
                listener?.onFailed(this@NativeBannerAd, id)
            }
        })
    }

    /**
     * Both the context and the impression callback are ignored; the result is whatever view the
     * last successful load stored.
     */
    override fun display(context: Context, onImpression: () -> Unit): View? {
        logDebug("display")
        //display view
        return adView
    }

    override fun destroy() {
        logDebug("destroy")
        nativeAdLoader.destroy(ad)
    }
}
