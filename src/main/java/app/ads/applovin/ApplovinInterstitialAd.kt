/*
 * Wraps a MAX interstitial for the InterstitialAd interface. load only stores the context and
 * creates the MaxInterstitialAd, and only for an Activity. setListener does the loading: it
 * attaches the SDK listener, may arm a timeout and then requests the ad. Show events go through
 * the listener field, so they reach whichever ShowCallback the latest show call passed.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import android.os.Handler
import analytics.RemoteConfig
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AdClassNames
import com.ss.common.Logger
import com.ss.common.ads.InterstitialAd
import com.ss.common.ads.InterstitialAd.LoadCallback
import com.ss.common.ads.InterstitialAd.ShowCallback

class ApplovinInterstitialAd : InterstitialAd {

  private val tag = "ApplovinInterstitialAd"
  private val util = RemoteConfig()
  private var context: Context? = null
  private var listener: ShowCallback? = null
  private var loaded = false
  private var interstitial: MaxInterstitialAd? = null
  private var adUnitId: String = ""
  /**
   * Both remote values are read once, when the object is constructed.
   */
  private val timeoutEnabled = util.getBoolean(RemoteConfig.itManualTimeout)
  private val timeoutMillis = util.getInt(RemoteConfig.itTimeoutMS)

  override fun load(context: Context, id: String) {
    this.context = context
    adUnitId = id

    if (context is Activity)
      interstitial = MaxInterstitialAd(id, context)
    Logger.d(tag, "init: $adUnitId -> $interstitial")
  }

  override fun setListener(loadCallback: LoadCallback?) {
    Logger.d(tag, "loading ad -> $interstitial")
    // When ads are skipped, no request is made and loadCallback is never called.
    if (AdClassNames.shouldSkipAds()) return
    interstitial?.apply {
      setListener(object : MaxAdListener {

        override fun onAdLoaded(maxAd: MaxAd?) {
          Logger.d(tag, "loaded")
          loaded = true
          loadCallback?.onLoaded(this@ApplovinInterstitialAd)
        }

        override fun onAdDisplayed(maxAd: MaxAd?) {
          listener?.onShown(this@ApplovinInterstitialAd)
        }

        override fun onAdHidden(maxAd: MaxAd?) {
          listener?.onDismissed()
        }

        override fun onAdClicked(maxAd: MaxAd?) {
          listener?.onClicked(this@ApplovinInterstitialAd)
        }

        override fun onAdLoadFailed(adUnitId: String?, maxError: MaxError?) {
          val code = maxError?.code ?: -1
          Logger.d(tag, "failed: $code")
          // Set on failure as well as success, so the timeout below does not report a second
          // failure.
          loaded = true
          loadCallback?.onFailed(code.toString())
        }

        override fun onAdDisplayFailed(maxAd: MaxAd?, maxError: MaxError?) {
          // A display failure is reported as a dismissal, so callers see the flow end.
          listener?.onDismissed()
        }
      })
    }

    if (timeoutEnabled) {
      // Handler() binds to the calling thread's Looper, so setListener must run on a thread that
      // has one. With timeoutMillis 5000 and no callback by then, onFailed("timeout") is sent and
      // the ad is destroyed.
      Handler().postDelayed({
        if (!loaded) {
          Analytics.logEvent(context, "Timeout", "MoPub")
          Logger.d(tag, "time out")
          loadCallback?.onFailed("timeout")
          destroy()
        }
      }, timeoutMillis.toLong())
    }

    interstitial?.apply {
      loadAd()
    }
  }

  override fun isReady(): Boolean {
    return interstitial?.isReady ?: false
  }

  override fun show(showCallback: ShowCallback?): Int {
    Logger.d(tag, "show")
    listener = showCallback
    // resultShown is returned as soon as showAd is called; onShown comes later from onAdDisplayed.
    return if (isReady()) {
      interstitial!!.showAd()
      LoadCallback.resultShown()
    } else {
      LoadCallback.resultNotReady()
    }
  }

  override fun destroy() {
    interstitial?.apply {
      destroy()
    }
  }
}
