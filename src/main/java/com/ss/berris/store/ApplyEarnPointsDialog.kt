/*
 * Shows a dialog that lets the user unlock the feature named by from() by watching a rewarded ad,
 * buying, or being granted it free, and reports one final IConfigBridge.Status through onResult.
 * showWithCallback stores the callback and calls showContent, which either takes the free path
 * right away or picks a per-source layout and fills in its views. The BaseDialog hook overrides
 * (onLoading, onLoaded, onWatched, onRewarded, onFailed, onCampaignDisplayed) record progress in
 * the shared status field, and onLoaded may also start loading an interstitial. onDismiss reads
 * status and either reports it, applies for free, or shows that interstitial first.
 */
package com.ss.berris.store

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import billing.AnalyticsTracker
import billing.BaseDialog
import billing.BillingHelper
import billing.PurchaseFlow
import com.aris.launcher.red2.R
import com.ss.arison.plugins.PluginRegistry
import com.ss.arison.plugins.PluginSettings
import com.ss.berris.BillingClient
import com.ss.berris.ads.AdSlots
import com.ss.berris.ads.InterstitialAdPolicy
import com.ss.berris.analytics.AdLogger
import com.ss.berris.home.Home
import com.ss.berris.impl.AppPrefs
import com.ss.common.WrapImageLoader
import com.ss.common.ads.AdsFactory
import com.ss.common.ads.InterstitialAd
import com.ss.views.CodingTextView
import analytics.RemoteConfig
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.DisplayUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class ApplyEarnPointsDialog(activity: Activity, from: String, private val previewUrl: String, cancelable: Boolean = false, ad: InterstitialAd? = null) : BaseDialog(activity, from, cancelable, R.style.MGDialog, false, ad) {

    /**
     * Separate from the constructor's ad, which goes only to BaseDialog; this one stays null until
     * loadInterstitialAd's load callback succeeds, and displayAd reads it.
     */
    private var ad: InterstitialAd? = null
    /**
     * Makes the reward-not-finished hint appear at most once per dialog.
     */
    private var hint = false
    /**
     * Last known state; onDismiss uses it to decide whether a final result already exists.
     */
    protected var status: IConfigBridge.Status = IConfigBridge.Status.NONE
    private val configs: InternalConfigs = InternalConfigs(activity)
    private var adCache = AdLogger(activity)
    /**
     * Does nothing until showWithCallback replaces it, so calling showContent directly reports
     * results nowhere.
     */
    private var onResult: (IConfigBridge.Status) -> Unit = {}

    /**
     * Subclasses return true to enable the free path, both in showContent (once the display limit
     * is reached) and in onDismiss for non-final statuses.
     */
    open fun shouldApplyForFree(): Boolean {
        return false
    }


    /**
     * Does not touch status: APPLIED is passed straight to onResult and stamps the campaign's last
     * display time, and any other outcome is reported as AD_NOT_DISPLAYED.
     */
    private fun applyForFree() {
        log("go apply4free")
        ApplyRequest(activity(), from(), previewUrl)
                .request(false) {
                    log("apply4free -> $it")
                    if (it == IConfigBridge.Status.APPLIED) {
                        onResult(IConfigBridge.Status.APPLIED)
                        configs.updateCampaignLastDisplayTime("apply_4_free")
                    } else {
                        onResult(IConfigBridge.Status.AD_NOT_DISPLAYED)
                    }
                }
    }

    @SuppressLint("MissingSuperCall")
    override fun onRewarded() {
        // Set first so it stands unless a branch below overwrites it with APPLIED; REWARDED is not
        // a final status in onDismiss, so dismissing now goes through the ad/free fallback.
        status = IConfigBridge.Status.REWARDED
        if ("applyKeyboard" == from()) {
            status = IConfigBridge.Status.APPLIED
            close()
        } else if ("removeAd" == from()) {
            // Opens a second confirmation dialog showing the remote-config ad-free period in
            // hours, then closes this one as APPLIED; the second dialog stays up until its OK
            // button dismisses it.
            val dialog = Dialog(context, R.style.MGDialog)
            dialog.apply {
                setContentView(R.layout.dialog_ads_removed_by_ads)
                show()
                val text = Html.fromHtml(this@ApplyEarnPointsDialog.context.getString(R.string.msg_console_ad_removed, RemoteConfig().getIntForApp(this@ApplyEarnPointsDialog.context, RemoteConfig.removeAdPeriodHour, RemoteConfig.removeAdPeriodHourDefault)))
                findViewById<TextView>(R.id.console_ad_removed_tv).text = text
                findViewById<View>(R.id.btn_ok).setOnClickListener { dialog.dismiss() }
                status = IConfigBridge.Status.APPLIED
                close()
            }
        } else {
            // With this remote flag on, a reward applies immediately without the extra apply tap.
            if (RemoteConfig().getBoolean(RemoteConfig.CF_APPLY_4_FREE)) {
                status = IConfigBridge.Status.APPLIED
                close()
            } else {
                // Disables the earn button, then the hint animation leads to showApplyButton,
                // setButtonText and enableEarnPoints, which re-enables it so the next tap applies.
                // apply returns the view, so the elvis call runs only when hint_ctv is missing
                // from the layout.
                findViewById<View>(R.id.btn_earn_points)?.apply {
                    isEnabled = false
                }
                findViewById<CodingTextView>(R.id.hint_ctv)?.apply {
                    setContent(this@ApplyEarnPointsDialog.context.getString(R.string.ready_to_apply), CodingTextView.Style.getDefault()) {
                        showApplyButton()
                    }
                } ?: setButtonText()
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onLoaded() {
        super.onLoaded()
        status = IConfigBridge.Status.LOADED
        // Starts a load only when the base class isn't already loading one and the interstitial
        // policy allows this slot.
        if (!isLoadingAd() && InterstitialAdPolicy.isInterstitialAvailable(AppPrefs(context), AdSlots.AdIdResolver.getInterstitialSlot())) {
            log("load interstitial ad")
            loadInterstitialAd()
        }
    }

    private fun onPremiumClick(v: View?) {
        // Only the single or VIP purchase results close the dialog; any other result leaves it
        // open with status unchanged.
        PurchaseFlow.show(activity(), from(), previewUrl) {
            if (it == BillingClient.PurchaseResult.PURCHASED_SINGLE || it == BillingClient.PurchaseResult.PURCHASED_VIP) {
                status = IConfigBridge.Status.PURCHASED
                close()
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onWatched() {
        super.onWatched()
        status = IConfigBridge.Status.WATCHED
        if ("applyKeyboard" == from()) {
            close()
        } else {
            // The ad was watched without a reward, so the user is told it didn't finish, once.
            if (!hint) {
                hint = true
                findViewById<CodingTextView>(R.id.hint_ctv)?.apply {
                    setContent(this@ApplyEarnPointsDialog.context.getString(R.string.reward_not_finish), CodingTextView.Style.getDefault()) {}
                }
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onLoading() {
        status = IConfigBridge.Status.LOADING
        super.onLoading()
    }

    fun showContent() {
        AnalyticsTracker.logEvent(activity(), "f_" + from() + "_show")
        log("doShow")
        // Example: with 2 recorded displays and the default limit of 2, the free request runs and
        // no layout is ever set.
        if (shouldApplyForFree() && hasReachedDisplayLimit()) {
            applyForFree()
            return
        }
        // plugin1 and plugin2 share one layout, and any unlisted source falls back to the themes
        // layout.
        @LayoutRes val layout: Int = when (from()) {
            "previewTheme" -> R.layout.dialog_earn_point_4_limited_time_offer
            "unlock" -> R.layout.dialog_earn_point_to_unlock
            "widget" -> R.layout.dialog_earn_point_4_widgets
            "removeAd" -> R.layout.dialog_remove_ad_by_ad
            "plugin1" -> R.layout.dialog_earn_point_4_plugins_v3
            "plugin2" -> R.layout.dialog_earn_point_4_plugins_v3
            "unlock1", "unlock2" -> R.layout.dialog_earn_point_4_the_other_plugin
            "previewPlugin", "previewWidget" -> R.layout.dialog_earn_point_4_limited_time_offer
            "keyboard" -> R.layout.dialog_earn_point_4_keyboard
            "applyKeyboard" -> R.layout.dialog_loading_rewarded_ads
            else -> R.layout.dialog_earn_point_4_themes
        }
        setContentLayout(layout)
        //set offer time
        findViewById<TextView?>(R.id.offer_time)?.apply {
            // The offer window runs from 09:00 the day before to 09:00 the day after, found by
            // moving the current time 24 hours either way and formatting only month and day.
            val sdf = SimpleDateFormat("MM-dd", Locale.getDefault())
            val fromText = sdf.format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)) + " 09:00"
            val toText = sdf.format(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000)) + " 09:00"
            val text = this@ApplyEarnPointsDialog.context.getString(R.string.offer_time, fromText, toText)
            this.text = text
        }
        // show the themes to unlock
        if ("unlock" == from()) {
            findViewById<View?>(R.id.themes)?.apply {
                visibility = View.VISIBLE
            }
            (activity() as Home).displayThemes(from(), findViewById<View>(R.id.themeRv)!!) {
                status = IConfigBridge.Status.AD_DISABLED
                close()
            }
        }
        if ("removeAd" == from()) {
            findViewById<TextView?>(R.id.watch_ad_tv)?.apply {
                text = Html.fromHtml(this@ApplyEarnPointsDialog.context.resources.getString(R.string.remove_ads_by_watching_ads, RemoteConfig().getIntForApp(this@ApplyEarnPointsDialog.context, RemoteConfig.removeAdPeriodHour, RemoteConfig.removeAdPeriodHourDefault)))
            }
        }
        findViewById<ImageView?>(R.id.preview)?.apply {
            // An empty URL leaves the preview as the layout defines it; otherwise it slides in
            // from 100dp left to 0 while fading to alpha 1 over 300 ms.
            if (previewUrl.isNotEmpty()) {
                WrapImageLoader.getInstance().displayImage(previewUrl, this)
                translationX = DisplayUtil.dip2px(this@ApplyEarnPointsDialog.context, -100f)
                animate()
                        .alpha(1f)
                        .translationX(0f)
                        .setDuration(300)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
            }
        }
        if ("unlock" == from()) {
            findViewById<TextView?>(R.id.hint_tv)?.apply {
                val text = Html.fromHtml(this@ApplyEarnPointsDialog.context.getString(R.string.unlock_widget_watching_ad, BillingHelper.getUnlockCount()))
                setText(text)
            }
        }
        if (listOf("plugin1", "plugin2", "unlock1", "unlock2").contains(from())) {
            val settings = PluginSettings(activity())
            val plugin1: ImageView
            val plugin2: ImageView
            val num: Int
            var translation = -100f
            // For plugin1/unlock1 the R.id.plugin2 view shows slot 2's installed plugin and the
            // preview slides into R.id.plugin1 from the left; otherwise slot 1 goes into
            // R.id.plugin1 and the preview comes from 100dp right. Both views must exist, or the
            // non-null assertion throws.
            if (from() == "plugin1" || from() == "unlock1") {
                plugin1 = findViewById<ImageView>(R.id.plugin2)!!
                plugin2 = findViewById<ImageView>(R.id.plugin1)!!
                num = 2
            } else {
                plugin1 = findViewById<ImageView>(R.id.plugin1)!!
                plugin2 = findViewById<ImageView>(R.id.plugin2)!!
                num = 1
                translation = 100f
            }
            val slot = settings.getSlot(num)
            // A stored slot of -1 is swapped for that slot's default resource id, for example slot
            // 1 returning -1 gives slot1_default_id.
            val final = resolveSlot(num, slot)
            plugin1.setImageResource(PluginRegistry.getPluginSlot(final))

            WrapImageLoader.getInstance().displayImage(previewUrl, plugin2)
            plugin2.translationX = DisplayUtil.dip2px(context, translation)
            plugin2.animate()
                    .alpha(1f)
                    .translationX(0f)
                    .setDuration(300)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
        }
        bindButtons()
        initViews()
        // The keyboard source uses the loading layout and enters LOADING as soon as it is shown.
        if ("applyKeyboard" == from()) {
            onLoading()
        }
    }

    fun showWithCallback(block: (IConfigBridge.Status) -> Unit) {
        // Assigned before showContent so a result from the free path reaches this callback.
        onResult = block
        showContent()
    }

    private fun hasReachedDisplayLimit(): Boolean {
        // The limit comes from remote config with a default of 2; the count is compared with >=,
        // so reaching the limit is enough.
        return configs.getCampaignDisplayTimes("apply_4_free") >= RemoteConfig().getIntForApp(context, RemoteConfig.CF_APPLY_4_FREE_SHOW_TIMES, 2)
    }

    override fun onFailed() {
        status = IConfigBridge.Status.FAILED
        super.onFailed()
    }

    fun bindButtons() {
        // The earn button starts on onEarnButtonClick; enableEarnPoints later rebinds it to apply
        // directly.
        findViewById<View?>(R.id.btn_earn_points)?.setOnClickListener(this::onEarnButtonClick)
        findViewById<View?>(R.id.btn_go_premium)?.setOnClickListener(this::onPremiumClick)
    }

    @SuppressLint("MissingSuperCall")
    override fun onDismiss() {
        super.onDismiss()
        log("on dismiss -> $status")
        val newIAdPolicy = RemoteConfig().getBoolean(RemoteConfig.CF_NEW_I_AD_POLICY)
        // NONE, LOADING, LOADED, WATCHED, REWARDED and any other non-final status fall to the else
        // branch.
        when {
            // these states already carry a final result
            (status == IConfigBridge.Status.APPLIED
                    || status == IConfigBridge.Status.PURCHASED
                    || status == IConfigBridge.Status.FAILED
                    || status == IConfigBridge.Status.CAMPAIGN_DISPLAYED
                    || status == IConfigBridge.Status.AD_DISABLED)
                    -> onResult(status)
            else -> {
                log("try display ad: $status")
                if (shouldApplyForFree()) {
                    applyForFree()
                } else if (newIAdPolicy) {
                    displayAd()
                } else {
                    onResult(IConfigBridge.Status.AD_NOT_DISPLAYED)
                }
            }
        }
    }

    private fun displayAd() {
        // A null ad yields a null code, which never equals the displayed code, so the result is
        // AD_NOT_DISPLAYED; a shown ad defers the report until it closes.
        val code = ad?.display(object : InterstitialAd.DisplayCallback {
            override fun onClosed() {
                onResult(status)
            }

            override fun onAdClicked(ad: InterstitialAd) {
            }

            override fun onAdShown(ad: InterstitialAd) {
            }
        })
        log("displayAd: $code")
        // When display fails, onClosed presumably never fires, so this is the only report in that
        // case.
        if (code != InterstitialAd.codes.displayed()) {
            onResult(IConfigBridge.Status.AD_NOT_DISPLAYED)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCampaignDisplayed() {
        this.status = IConfigBridge.Status.CAMPAIGN_DISPLAYED
        super.onCampaignDisplayed()
    }

    private fun onEarnButtonClick(view: View?) {
        requestEarnPoints()
    }

    private fun onEarnPointsClick(view: View?) {
        // Reached only after enableEarnPoints rebinds the button, i.e. once a reward has been
        // granted.
        status = IConfigBridge.Status.APPLIED
        close()
    }

    val self: ApplyEarnPointsDialog
        get() {
            return this
        }

    private fun enableEarnPoints() {
        findViewById<View?>(R.id.btn_earn_points)?.apply {
            isEnabled = true
        }
        // Replaces the earlier onEarnButtonClick listener, so a second request is not started.
        findViewById<View?>(R.id.btn_earn_points)?.apply {
            setOnClickListener { onEarnPointsClick(it) }
        }
    }

    private fun showApplyButton() {
        setButtonText()
    }

    /**
     * The button becomes clickable only after the text animation completes; the default label is
     * R.string.apply.
     */
    fun setButtonText(@StringRes text: Int = R.string.apply) {
        findViewById<CodingTextView?>(R.id.button_ctv)?.apply {
            setContent(this@ApplyEarnPointsDialog.context.getString(text), CodingTextView.Style.getDefault()) {
                enableEarnPoints()
            }
        }
    }

    private fun loadInterstitialAd() {
        val id = AdSlots.AdIdResolver.getInterstitialSlot()
        val adId = AdSlots.AdIdResolver.getAdId(context, id)
        // If no interstitial implementation is available, nothing loads and ad stays null.
        AdsFactory.createInterstitial()?.let { ad ->
            ad.load(activity(), adId)
            adCache.logLoadByType(id)
            log("loading ad...." + id + ", " + adId)
            ad.setListener(object : InterstitialAd.LoadCallback {

                override fun onFailed(msg: String) {
                    log("ad error: " + msg)
                    adCache.logErrorByType(id, msg)
                }

                override fun onLoaded(interstitialAd: InterstitialAd) {
                    log("ad loaded")
                    adCache.logSucceedByType(id)
                    // Stored only on success, so displayAd never sees an ad that failed to load.
                    this@ApplyEarnPointsDialog.ad = ad
                }
            })
        }
    }

    /**
     * id is the slot number (1 or 2) and num is the stored plugin for that slot; any value other
     * than -1 is returned unchanged.
     */
    private fun resolveSlot(id: Int, num: Int): Int {
        return when (num) {
            -1 -> when (id) {
                1 -> context.resources.getInteger(R.integer.slot1_default_id)
                else -> context.resources.getInteger(R.integer.slot2_default_id)
            }
            else -> num
        }
    }
}
