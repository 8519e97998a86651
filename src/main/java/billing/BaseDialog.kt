package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import analytics.RemoteConfig
import com.aris.launcher.red2.R
import com.ss.arison.result.horizontal.ResultIndex
import com.ss.berris.ads.AdSlots
import com.ss.common.Logger
import com.ss.common.ads.AdsFactory
import com.ss.common.ads.InterstitialAd
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedListener
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

/**
 * Base of the dialogs that unlock something for a rewarded ad (the tutorial steps, the "earn
 * points" dialogs). Once its views are set (initViews, setupAds or loadAd) it shows, shows the
 * host's interstitial first when showAds asks for it, and loads the rewarded ad of the reward
 * slot. watchAd shows that ad, loading it again if need be; the steps reach the open callbacks:
 * onLoading and onLoaded, onFailed when there is no ad for a user who asked (the dialog is then
 * cancelled), onWatched when the ad closed without a reward, onRewarded (commits the selection).
 */
open class BaseDialog(
    val activity: Activity, val from: String, cancelable: Boolean, themeRes: Int,
    private val showAds: Boolean, private val ad: InterstitialAd?
) : Dialog(activity, themeRes) {

    val remoteConfig = RemoteConfig()
    val logKey get() = from

    /** Premium users have nothing to unlock; the host (IConfigBridge) knows who they are. */
    val isPremium: Boolean
        @JvmName("premium") get() = (activity as? IConfigBridge)?.isPremium() == true

    private var rewardedAd: RewardedAd? = null
    private var loading = false
    private var loaded = false
    private var waiting = false
    private var rewarded = false

    init {
        setCancelable(cancelable)
    }

    fun from() = from

    fun activity() = activity

    fun isPremium() = isPremium

    fun interstitialAd() = ad

    fun isLoadingAd() = loading

    fun log(message: String) = Logger.d("BaseDialog", "$from: $message")

    fun close() = dismiss()

    fun findView(id: Int): View? = findViewById(id)

    fun setContentLayout(layout: Int) = setContentView(layout)

    fun setHeaderVisible(visible: Boolean) {
        findView(R.id.header)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setFooterVisible(visible: Boolean) {
        findView(R.id.footer)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    open fun shouldHideSubtitle() = isPremium

    fun initViews() {
        // A second call (setupAds, loadAd) does not show the dialog again. It only loads if no ad
        // is loading or loaded.
        if (!isShowing) show()
        onLoad()
        // The interstitial shows only when asked for, for non-premium users, and only if it is
        // ready. The rewarded ad loads without waiting for it.
        if (showAds && !isPremium && ad?.isReady() == true) {
            ad.show(object : InterstitialAd.ShowCallback {
                override fun onShown(ad: InterstitialAd) = log("interstitial shown")
                override fun onDismissed() = log("interstitial closed")
                override fun onClicked(ad: InterstitialAd) = log("interstitial clicked")
            })
        }
        load()
    }

    fun setupAds() = initViews()

    fun loadAd() = initViews()

    private fun load() {
        // At most one load runs at a time. A loaded ad is kept until it has been shown and closed.
        if (loading || loaded) return
        // With no rewarded ad to create, only a waiting user hears of it, through onFailed.
        val next = AdsFactory.createRewardedAd() ?: return noAd("no rewarded ad")
        rewardedAd = next
        loading = true
        // Cleared for each new ad, so one ad's reward never carries over to the next.
        rewarded = false
        next.load(activity, AdSlots.getAdId(context, AdSlots.getRewardSlot()), object : RewardedListener {
            override fun onLoaded() {
                loading = false
                loaded = true
                this@BaseDialog.onLoaded()
                // A user who asked while the ad was loading sees it as soon as it is ready.
                if (waiting) {
                    waiting = false
                    watchAd()
                }
            }

            override fun onFailed(code: Int) {
                loading = false
                noAd("load failed: $code")
            }

            override fun onStarted() = log("ad started")

            override fun onCompleted() = log("ad completed")

            override fun onRewarded(amount: Int) {
                rewarded = true
            }

            override fun onClosed() {
                // A closed ad is used up, so the next watchAd loads a new one.
                loaded = false
                // A close without onRewarded counts as watched, and nothing is committed.
                if (rewarded) this@BaseDialog.onRewarded() else onWatched()
            }
        })
    }

    private fun noAd(reason: String) {
        log(reason)
        if (waiting) {
            waiting = false
            onFailed()
        }
    }

    fun watchAd() {
        // Not loaded yet: the user waits while it loads. A show that fails drops the ad and ends
        // in onFailed.
        if (!loaded) onLoading()
        else if (rewardedAd?.show() != true) {
            loaded = false
            onFailed()
        }
    }

    fun requestEarnPoints() = watchAd()

    fun showRewardedAd() = watchAd()

    open fun onLoad() = log("load")

    /** The user waits for the ad: it shows once loaded (loading it again if need be), or onFailed. */
    open fun onLoading() {
        // This must be set before load(), because load can call noAd at once, and noAd only calls
        // onFailed for a waiting user.
        waiting = true
        findView(R.id.progress_earn_point)?.visibility = View.VISIBLE
        load()
    }

    open fun onLoaded() {
        findView(R.id.progress_earn_point)?.visibility = View.GONE
    }

    /**
     * Cancelling also runs onCancel, which reverts to the saved selection.
     */
    open fun onFailed() = cancel()

    open fun onWatched() = log("closed before the reward")

    open fun onRewarded() = commitSelection()

    open fun onCampaignDisplayed() = close()

    open fun commitSelection() = log("commit")

    open fun revertToSaved() = log("revert")

    open fun onCancel() = revertToSaved()

    open fun showResult() = close()

    /** Applies the saved result view. */
    fun refreshResult() = EventBus.getDefault().post(ResultIndex(InternalConfigs(context).resultView))

    open fun onDismiss() {
        // The rewarded ad is released together with the dialog.
        rewardedAd?.destroy(context)
        rewardedAd = null
    }

    override fun cancel() {
        // Reverts first; super.cancel then dismisses, which runs onDismiss.
        onCancel()
        super.cancel()
    }

    override fun dismiss() {
        // Only a showing dialog is dismissed, so onDismiss runs once per showing.
        if (!isShowing) return
        super.dismiss()
        onDismiss()
    }
}
