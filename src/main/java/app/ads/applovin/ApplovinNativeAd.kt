/*
 * Loads AppLovin MAX native ads into a view built from the app's own layout ids and hands that
 * view out through AdsAgent. initialize casts the context to Activity, so it throws for other
 * contexts, and creates the loader. setListener and load both dereference nativeLoader and so need
 * initialize first, and setListener must come before load. Each successful load destroys the ad
 * held before it, then stores the new ad and view that display returns.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger
import com.ss.common.ads.AdsAgent
import com.ss.common.ads.AdsAgent.AdListener
import app.ads.ui.resources.AdLayoutIds
import app.ads.ui.resources.AdViewIds

class ApplovinNativeAd : AdsAgent {

  private var nativeLoader: MaxNativeAdLoader? = null
  private var activity: Activity? = null
  private var currentAd: MaxAd? = null
  private var nativeView: MaxNativeAdView? = null

  private fun buildNativeAdView(): MaxNativeAdView {
    // Maps each view id in the layout to the MAX native ad slot it should show.
    val binder = MaxNativeAdViewBinder.Builder(AdLayoutIds.native_ad_applovin)
        .setTitleTextViewId(AdViewIds.native_title)
        .setBodyTextViewId(AdViewIds.native_text)
        .setAdvertiserTextViewId(AdViewIds.native_advertiser)
        .setIconImageViewId(AdViewIds.native_icon_image)
        .setMediaContentViewGroupId(AdViewIds.native_media_group)
        .setOptionsContentViewGroupId(AdViewIds.native_option_viewgroup)
        .setCallToActionButtonId(AdViewIds.native_cta)
        .build()

    return MaxNativeAdView(binder, activity!!)
  }

  private fun logDebug(string: String) {
    Logger.d("ApplovinAds", string)
  }

  private fun trackEvent(event: String) {
    Analytics.logEvent(activity!!, "ALAds", event)
  }

  override fun initialize(context: Context, id: String) {
    activity = (context as Activity)
    logDebug("init -> $id")
    nativeLoader = MaxNativeAdLoader(id, context)
    nativeLoader!!.setRevenueListener {
    }
  }

  override fun load() {
    logDebug("load")
    Analytics.logEvent(activity!!, "AdsAgent", "load")
    // A fresh view is built for every load, so views are never reused between ads.
    nativeLoader!!.loadAd(buildNativeAdView())
  }

  override fun display(context: Context, group: ViewGroup, index: Int, onImpression: () -> Unit): View {
    logDebug("display")
    trackEvent("display")
    // Throws if no ad has loaded yet.
    return nativeView!!
  }

  override fun destroy() {
    logDebug("destroy")
    // Passes currentAd as is, which is null until an ad has loaded.
    nativeLoader!!.destroy(currentAd)
  }

  override fun setListener(adListener: AdListener?) {
    nativeLoader!!.setNativeAdListener(object : MaxNativeAdListener() {
      override fun onNativeAdLoadFailed(s: String, maxError: MaxError?) {
        trackEvent("failed")
        maxError?.code
        logDebug("failed: $s")
        super.onNativeAdLoadFailed(s, maxError)
        // The failure message passed on is the string s from the SDK, not the MaxError code.
        adListener?.onFailed(this@ApplovinNativeAd, s)
      }

      override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, maxAd: MaxAd?) {
        super.onNativeAdLoaded(maxNativeAdView, maxAd)
        logDebug("loaded")
        trackEvent("loaded")
        // The previous ad is released before it is replaced, so at most one loaded ad is held.
        currentAd?.apply {
          nativeLoader!!.destroy(this)
        }
        currentAd = maxAd
        nativeView = maxNativeAdView
        adListener?.onLoaded(this@ApplovinNativeAd)
      }
    })
  }

  override fun onViewAttached(view: View, index: Int) {
  }
}
