/*
 * Adapts an AppLovin MAX adaptive banner view to BannerAdsAgent. initialize creates the view only
 * for an Activity context; otherwise bannerView stays null, so load, setListener and destroy do
 * nothing and display throws. setListener must run before load for load results to reach the
 * caller.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.ss.common.Logger
import com.ss.common.ads.BannerAdsAgent

class ApplovinBannerAd : BannerAdsAgent {

  private var bannerView: MaxAdView? = null

  private fun logDebug(string: String) {
    Logger.d("applovinBanner", string)
  }

  override fun initialize(context: Context, id: String) {
    if (context is Activity) {
      logDebug("init: $id")
      bannerView = MaxAdView(id, context)
      // The adaptive size is in dp and is converted to pixels; the width fills the parent.
      val heightPx = AppLovinSdkUtils.dpToPx(context, MaxAdFormat.BANNER.getAdaptiveSize(context).height)
      bannerView!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx)
      // Asks MAX to serve an adaptive banner, matching the height computed above.
      bannerView!!.setExtraParameter("adaptive_banner", "true")
      bannerView!!.setRevenueListener {
        logDebug("on revenue")
      }
    }
  }

  override fun load() {
    bannerView?.apply {
      loadAd()
    }
  }

  override fun setListener(adListener: com.ss.common.ads.BannerAdsAgent.AdListener?) {
    bannerView?.setListener(object : MaxAdViewAdListener {
      override fun onAdLoaded(maxAd: MaxAd?) {
        logDebug("ad loaded")
        adListener?.onLoaded(this@ApplovinBannerAd)
      }

      override fun onAdDisplayed(maxAd: MaxAd?) {
        logDebug("ad displayed")
      }

      override fun onAdHidden(maxAd: MaxAd?) {
      }

      override fun onAdClicked(maxAd: MaxAd?) {
        logDebug("ad clicked")
      }

      override fun onAdLoadFailed(s: String?, maxError: MaxError?) {
        val code = maxError?.code ?: -1
        logDebug("failed to load: $code")
        // The error code is reported as a string, -1 when MaxError is null, and the view is then
        // destroyed, so the same instance cannot load again.
        adListener?.onFailed(this@ApplovinBannerAd, code.toString())
        destroy()
      }

      override fun onAdDisplayFailed(maxAd: MaxAd?, maxError: MaxError?) {
        logDebug("ad display failed")
      }

      override fun onAdExpanded(maxAd: MaxAd?) {
      }

      override fun onAdCollapsed(maxAd: MaxAd?) {
      }
    })
  }

  override fun display(context: Context, onImpression: () -> Unit): View {
    // Returns the same view on every call and ignores onImpression.
    return bannerView!!
  }

  override fun destroy() {
    bannerView?.apply {
      destroy()
    }
  }
}
