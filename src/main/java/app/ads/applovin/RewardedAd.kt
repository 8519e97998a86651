/*
 * Wraps a rewarded video from the mediation SDK behind the app's rewarded-ad interface. load
 * creates the SDK instance, attaches a listener that turns SDK callbacks into RewardedListener
 * calls, and starts loading. show plays the ad only once the SDK reports it ready. The caller must
 * call load before show, and destroy releases the instance.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ss.common.Logger
import com.ss.common.ads.RewardedListener

class RewardedAd : com.ss.common.ads.RewardedAd {
    /**
     * Set only by a load that receives an Activity, and replaced on each such call.
     */
    private var rewardedAd: MaxRewardedAd? = null

    private fun logDebug(msg: String) {
        Logger.d("ApplovinReward", msg)
    }

    override fun destroy(context: Context) {
        rewardedAd?.destroy()
    }

    override fun load(context: Context, id: String, listener: RewardedListener?) {
        logDebug("loading: $id")
        // With a non-Activity context nothing loads and the listener gets no callback, so show
        // keeps returning false.
        if (context is Activity) {
            rewardedAd = MaxRewardedAd.getInstance(id, context)

            rewardedAd!!.setListener(object : MaxRewardedAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    logDebug("load succeed")
                    listener?.onLoaded()
                }

                override fun onAdLoadFailed(id: String, error: MaxError?) {
                    // A missing error is reported as -1, so callers always get an integer code.
                    val errorCode = error?.code ?: -1
                    logDebug("load failed: $errorCode")
                    listener?.onFailed(errorCode)
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    logDebug("displayed")
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
                    val errorCode = error?.code ?: -1
                    logDebug("display failed: $errorCode")
                    // Display failures reuse onFailed, so the listener cannot tell them apart from
                    // load failures by the callback alone.
                    listener?.onFailed(errorCode)

                }

                override fun onAdClicked(ad: MaxAd) {
                    logDebug("clicked")
                }

                override fun onAdHidden(ad: MaxAd) {
                    logDebug("ad closed")
                    listener?.onClosed()
                }

                override fun onRewardedVideoStarted(ad: MaxAd) {
                    logDebug("ad started")
                    listener?.onStarted()
                }

                override fun onRewardedVideoCompleted(ad: MaxAd) {
                    logDebug("complete")
                    listener?.onCompleted()
                }

                override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                    logDebug("get reward")
                    // The reward passed on is always 10, whatever amount or type the SDK reward
                    // carries.
                    listener?.onRewarded(10)
                }
            })

            rewardedAd!!.loadAd()
        } else {
            logDebug("$context is not Activity")
        }
    }

    override fun show(): Boolean {
        // Returns false without showing if load was never called with an Activity or the ad is not
        // ready yet.
        if (rewardedAd?.isReady == true) {
            rewardedAd?.showAd()
            return true
        }
        return false
    }
}
