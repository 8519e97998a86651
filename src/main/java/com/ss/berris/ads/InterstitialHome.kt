/*
 * Decides when an activity shows its single interstitial ad, and falls back to a campaign when the
 * ad is missing, fails or is not ready. A display request starts in showInterstitial, which checks
 * the slot policy. It then goes to displayInterstitial, which maps the show result code; any
 * failure goes to displayCampaignFallback. loadInterstitialAd creates a fresh ad each time, and
 * its default callback either shows the ad at once or stores it for later. The lifecycle
 * callbacks, the back actions and the EventBus events all read and write one set of flags.
 * onResume uses these flags to pick exactly one action per resume. onCreate must run before any
 * display or load, because it assigns the lateinit analytics that every path logs to.
 */
package com.ss.berris.ads

import analytics.RemoteConfig
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import billing.PurchaseFlow
import billing.ReloadInterstitialAdEvent
import billing.SkuCatalog
import com.aris.launcher.red2.R
import com.ss.arison.model.MethodPreview
import com.ss.arison.multiple.BaseThemePreviewLauncher
import com.ss.berris.KeyValueCallback
import com.ss.berris.ProgressListener
import com.ss.berris.Refreshable
import com.ss.berris.Selectable
import com.ss.berris.analytics.AdLogger
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.AdLogger as AdMessageLogger
import com.ss.berris.configs.ConfigImporter
import com.ss.berris.home.BaseHome
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.AppPrefs
import com.ss.berris.market.CampaignDisplayer
import com.ss.berris.settings.HomeLauncher
import com.ss.common.AdsInitializer
import com.ss.common.ads.AdsFactory
import com.ss.common.ads.InterstitialAd
import com.ryg.dynamicload.DLPlugin
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses take part through the open hooks onAdResume, onAdNotDisplayed, onAdClosed and
 * notifyAdsClosed.
 */
abstract class InterstitialHome : BaseHome(), ProgressListener, Selectable {

    /**
     * True from onPause until the next onResume; while set, displays are deferred to resumeAction,
     * except for the feed wallpaper slot.
     */
    private var paused = false
    protected var campaignLoader: CampaignDisplayer? = null
        private set

    /**
     * Set true when a load succeeds and false as soon as a show is attempted; isActive reports it.
     */
    private var adReady = false
    private var adLoaded = false
    /**
     * Set when show returns the error or not-ready code; the next successful load clears it and
     * may queue a main-slot ad for a later resume.
     */
    private var adFailed = false
    /**
     * Reset at the start of each load and set on a load failure; showInterstitial only reloads a
     * missing instance when this is true.
     */
    private var loadFailed = false
    /**
     * The stored ad that showInterstitial displays; each non-forced load replaces it, and the
     * reload event and onDestroy clear it.
     */
    protected var interstitialAd: InterstitialAd? = null
    private var lastAdType = 0
    lateinit var analytics: AdLogger
    private var adDisplayed = false

    // set when the main slot was just displayed, so the next resume skips its ad
    private var sureToFilterPremium = false

    /**
     * The first onResume only calls onAdResume and never shows an ad.
     */
    private var firstResume = true


    /**
     * Set by onProgress and cleared by onThemeApplied; while true, the default resume ad uses the
     * feed slot instead of the default slot.
     */
    var alwaysPreferPremium = false

    /**
     * Its first value comes from the app's remote config in onCreate, and a not-ready show can set
     * it again; the next loaded ad is then shown directly with pendingCallback instead of being
     * stored.
     */
    private var forceShowOnLoaded = false
    private var pendingCallback: (AdResult) -> Unit = {}
    /**
     * Paired with resumeAction: a display blocked by paused is replayed once on the next resume,
     * with the same ad, slot and callback.
     */
    private var displayAfterResume = false
    private var resumeAction: () -> Unit = {}

    /**
     * A queued slot that onResume shows once, and only when no branch with higher priority
     * applies; the onAdClosed lambda below runs after it and then resets to a no-op.
     */
    private var pendingAdDisplay = false
    private var pendingAdType = -1
    private var onAdClosed: () -> Unit = {}

    /**
     * Runs only when a stored ad finishes loading within waitTimeMs (5000 ms) after lastAdTime,
     * and is reset after every store, so it fires at most once.
     */
    private var waitUntilAdAvailable: () -> Unit = {}
    private var waitTimeMs = 5000
    private var lastAdTime = 0L

    var hasCampaign = false

    val TAG = "Home"
    val mRemoteActivity: DLPlugin? get() = remotePlugin
    /** The launcher's package: its settings are kept under it. */
    val pluginSettingId: String? get() = targetPackage
    /** The remote switches of the app's features. */
    val bridge get() = remoteConfig
    val configurations: InternalConfigs get() = internalConfigs
    val preferHelper: AppPrefs get() = settings
    /** The interstitial the tutorial and store dialogs show. */
    val adProvider: InterstitialAd get() = interstitialAd ?: AdsFactory.createInterstitial()!!
    var isAdShowing = false
        private set
    /**
     * The progress dialog from showLoading; kept so it can be dismissed later.
     */
    private var loading: Dialog? = null

    fun adTracker() = settings

    fun showAd(slot: Int) = showInterstitial(slot) {}

    fun showAdThen(slot: Int, then: () -> Unit) = showInterstitial(slot) { then() }

    fun displayAd(slot: Int, then: (AdResult) -> Unit) = showInterstitial(slot, then)

    /**
     * Called from onDismissed before the caller's callback, so overrides should call super to
     * clear isAdShowing.
     */
    open fun onAdClosed() {
        isAdShowing = false
    }

    /**
     * Any earlier dialog is dismissed first, so at most one loading dialog exists; the dialog
     * cannot be cancelled by the user.
     */
    fun showLoading(show: Boolean) {
        loading?.dismiss()
        loading = if (show) Dialog(this, R.style.MGDialog).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        } else null
    }

    /** A dialog over Home takes the window's focus. */
    fun isDialogShowing() = !hasWindowFocus()

    /** The settings may open behind an interstitial. */
    fun showConfigAdOrNot(show: Boolean) {
        if (show) showAd(AdSlots.CONFIG)
    }

    /**
     * SUCCEED comes after dismissal; NOT_AVAILABLE when the policy rejects the slot; NOT_READY and
     * ERROR from show codes; INSTANCE_IS_NULL when no ad is stored or ads are disabled; CAMPAIGN
     * when the fallback campaign is shown.
     */
    enum class AdResult {
        SUCCEED,
        NOT_AVAILABLE,
        NOT_READY,
        INSTANCE_IS_NULL,
        ERROR,
        CAMPAIGN
    }

    private fun displayInterstitial(interstitial: InterstitialAd, adType: Int, then: (AdResult) -> Unit) {

        // With ads disabled, the caller still gets a result through the campaign fallback.
        if (AdClassNames.isAdsDisabled()) {
            displayCampaignFallback(adType, AdResult.INSTANCE_IS_NULL, then)
            return
        }

        // resumeAction calls this method again, so the disabled and paused checks run again after
        // resume.
        if (paused && adType != AdSlots.AdIdResolver.getFeedWallpaperSlot()) {
            log("paused")
            analytics.logPausedByType(adType)
            displayAfterResume = true
            resumeAction = {
                log("displayAd3")
                analytics.logDisOnResumeByType(adType)
                displayInterstitial(interstitial, adType, then)
            }
            return
        }

        // Cleared before show, so isActive turns false even if the show fails.
        adReady = false

        analytics.logCallShowByType(adType)
        // show returns a code at once; the dismissed, shown and clicked callbacks fire later.
        val result = interstitial.show(object : InterstitialAd.ShowCallback {
            // Order on close: the subclass hook, then the caller's callback, then the plugin
            // refresh.
            override fun onDismissed() {
                log("adClosed")
                onAdClosed()
                then(AdResult.SUCCEED)
                notifyAdsClosed()
            }

            override fun onShown(ad: InterstitialAd) {
                log("adShow")
                adDisplayed = true
                isAdShowing = true
                hasCampaign = false
                // The display time is stored per slot in the same settings object that
                // InterstitialAdPolicy receives.
                adTracker().setLastInterstitialTime(adType, System.currentTimeMillis())
                analytics.logDisplayByType(adType)
                if (adType == AdSlots.AdIdResolver.getFeedSlot()) {
                    AdMessageLogger.logAdMessage(this@InterstitialHome, "show_iad")
                }
                // The app-open slot is never reloaded here; for other slots, the remote flag
                // starts a new load, and its default callback stores the new ad.
                if (adType != AdSlots.AdIdResolver.getAppOpenSlot() && remoteConfig.getBoolean(
                                RemoteConfig.alwaysReloadInterstitialAd
                        )
                ) {
                    log("reload on show")
                    loadInterstitialAd(adType, "reload3")
                }
            }

            override fun onClicked(ad: InterstitialAd) {
                log("adClicked")
                analytics.logClickByType(adType)
            }
        })
        log("callshow: $result")
        // An error result uses the fallback and, under the same slot and flag rule as onShown,
        // starts a reload.
        if (result == InterstitialAd.codes.error()) {
            adFailed = true
            displayCampaignFallback(adType, AdResult.ERROR, then)
            //something went wrong, reload immediately
            if (adType != AdSlots.AdIdResolver.getAppOpenSlot() && remoteConfig.getBoolean(
                            RemoteConfig.alwaysReloadInterstitialAd
                    )
            ) {
                log("reload on error")
                loadInterstitialAd(adType, "reload-2")
            }
        } else if (result == InterstitialAd.codes.notReady()) {
            adFailed = true

            displayCampaignFallback(adType, AdResult.NOT_READY, then)


            if (remoteConfig.getBoolean(RemoteConfig.forceShowOnLoadedKey())) {
                //display as soon as the next ad has loaded
                analytics.logRestoreFailedByType(adType)
                forceShowOnLoaded = true
                pendingCallback = then
            }
        } else if (result == InterstitialAd.codes.campaign()) {
            // A campaign result only sets hasCampaign, and the next onShown clears it.
            hasCampaign = true
        }
    }

    /**
     * With no loader, or for the wallpaper and reward slots, the result is ERROR at once;
     * otherwise the callback gets CAMPAIGN or the given reason, depending on which callback
     * CampaignDisplayer invokes.
     */
    private fun displayCampaignFallback(adType: Int, reason: AdResult, then: (AdResult) -> Unit) {
        log("displayInterstitialCampaign")
        if (campaignLoader == null) {
            then(AdResult.ERROR)
        } else {
            if (adType == AdSlots.AdIdResolver.getFeedWallpaperSlot()) {
                then(AdResult.ERROR)
            } else if (adType == AdSlots.AdIdResolver.getRewardSlot()) {
                then(AdResult.ERROR)
            } else {
                campaignLoader!!.displayCampaignFor(RemoteConfig.interstitialCampaignKey(), "adi", {
                    analytics.logValueByType(adType, "CAMPAIGN")
                    then(AdResult.CAMPAIGN)
                }, {
                    log("fail again: $reason")
                    analytics.logValueByType(adType, reason.toString())
                    then(reason)
                })
            }
        }
    }

    private fun isInterstitialAvailable(adType: Int): Boolean {
        // Availability is decided by InterstitialAdPolicy from the settings and the slot alone.
        return InterstitialAdPolicy.isInterstitialAvailable(adTracker(), adType)
    }

    /**
     * Default completion: a failed load (null) does nothing; a loaded ad is either shown at once
     * when forceShowOnLoaded is armed, or stored as interstitialAd.
     */
    private fun loadInterstitialAd(adType: Int, tag: String, then: (InterstitialAd?) -> Unit = { loaded ->
        if (loaded != null) {
            if (forceShowOnLoaded) {
                forceShowOnLoaded = false
                analytics.logForceShowByType(adType)
                log("displayAd1")
                displayInterstitial(loaded, adType, pendingCallback)
            } else {
                lastAdType = adType
                interstitialAd = loaded
                if (System.currentTimeMillis() - lastAdTime < waitTimeMs) {
                    log("NIJM: ad waitUntilAdAvailable called")
                    waitUntilAdAvailable()
                }
                waitUntilAdAvailable = {}
            }
        }
    }) {
        // The ad id is resolved per slot, so each load asks for the slot's own unit.
        val adId = AdSlots.AdIdResolver.getAdId(this, adType)
        log("load interstitial, $adType, $adId")
        // If the factory returns null, the method returns silently: no callback, and loadFailed
        // keeps its old value.
        val ad = AdsFactory.createInterstitial() ?: return
        ad.load(this@InterstitialHome, adId)
        System.currentTimeMillis()
        analytics.logValueByType(adType, tag)
        // Cleared here, so only the most recent load decides whether showInterstitial reloads.
        loadFailed = false
        log("loading ad....$adType, $adId")
        ad.setListener(object : InterstitialAd.LoadCallback {
            override fun onFailed(msg: String) {
                analytics.logErrorByType(adType, msg)
                loadFailed = true
                then(null)
            }

            override fun onLoaded(interstitial: InterstitialAd) {
                log("ad loaded")
                analytics.logSucceedByType(adType)

                adLoaded = false
                adReady = true
                // After an earlier failed show, a successful load can queue the main slot for the
                // next resume, but only when the remote flag is on.
                if (adFailed) {
                    adFailed = false
                    //display on the next resume
                    analytics.logValueByType(adType, "LADF")
                    if (remoteConfig.getBoolean(RemoteConfig.pendingAdAfterLoadKey())) {
                        setPendingAd(AdSlots.AdIdResolver.getMainSlot(), {})
                    }
                }
                // The completion runs last, after adReady and adFailed are updated.
                then(interstitial)
            }

        })
    }

    /**
     * Lets a plugin that implements Refreshable redraw after an ad closes.
     */
    open fun notifyAdsClosed() {
        if (remotePlugin is Refreshable) {
            (remotePlugin as Refreshable).refresh()
        }
    }

    /**
     * called on the first onResume instead of displaying an interstitial
     */
    open fun onAdResume() {
        //to be overwritten
    }

    /**
     * when ad is not displayed, the flow should be continued by this call
     */
    open fun onAdNotDisplayed() {
        //to be implemented
    }

    /**
     * Used when the resume ad was not allowed by the policy; it forwards to the same hook as other
     * non-displayed results.
     */
    private fun resumeAdFlow() {
        onAdNotDisplayed()
    }

    /**
     * Entry point for all displays: a policy rejection gives NOT_AVAILABLE at once; a missing
     * instance uses the fallback and reloads only after a failed load.
     */
    fun showInterstitial(type: Int, then: (AdResult) -> Unit) {
        if (isInterstitialAvailable(type)) {
            if (interstitialAd != null) {
                displayInterstitial(interstitialAd!!, type, then)
                // Set right after the display call for the main slot, whatever its result, so the
                // next resume skips its own ad.
                if (type == AdSlots.AdIdResolver.getMainSlot()) {
                    sureToFilterPremium = true
                }
            } else {
                log("instance null")
                displayCampaignFallback(type, AdResult.INSTANCE_IS_NULL, then)
                if (loadFailed) {
                    if (type != AdSlots.AdIdResolver.getAppOpenSlot() && remoteConfig.getBoolean(
                                    RemoteConfig.alwaysReloadInterstitialAd
                            )
                    ) {
                        log("reload on error")
                        loadInterstitialAd(type, "reload-1")
                    }
                }
            }
        } else {
            analytics.logNotAvailableByType(type)
            then(AdResult.NOT_AVAILABLE)
        }
    }

    /**
     * Returns true whenever the remote flag allows it and the price is not excluded, even if the
     * purchase flow does not start. Example: a count of 4, an offset of 2 and a gap of 3 give 6 %
     * 3 == 0, so the flow starts; a gap of 0 throws ArithmeticException.
     */
    fun maybeShowGoPremium(): Boolean {
        if (adTracker().isPremium()) return false
        val planPrice = skuItems[SkuCatalog.getDefaultSkuId()]?.price.orEmpty()
        val excludes = remoteConfig.getString(RemoteConfig.goPremiumExcludesKey())
        // The plan counts as excluded-with-discount when its price starts with any ';'-separated
        // entry of the remote string.
        val containsDiscountPlan: Boolean = run {
            excludes.split(";").forEach {
                if (planPrice.startsWith(it)) return@run true
            }
            return@run false
        }
        log("$excludes, $planPrice, $containsDiscountPlan")
        if (remoteConfig.getBoolean(RemoteConfig.goPremiumAfterArisPageAd) && (excludes.isEmpty() || planPrice.isEmpty() || containsDiscountPlan)) {
            //missing config is assume to be not excluded with discount plan
            val eachShowTime = remoteConfig.getInt(RemoteConfig.gpaaOffset)
            val times = internalConfigs.getCampaignDisplayTimes("go_premium_after_ads") + eachShowTime
            val everyTimes = remoteConfig.getInt(RemoteConfig.goPremiumAfterAdsGap)

            log("goPremium: $excludes, $planPrice, $containsDiscountPlan -> $times, $everyTimes, $eachShowTime")
            if (times % everyTimes == 0) {
                PurchaseFlow.start(this, "Ads", {})
            }
            // Called on every pass through this branch, whether or not the flow started.
            internalConfigs.updateCampaignLastDisplayTime("go_premium_after_ads")
            return true
        }
        return false
    }

    /**
     * Replaces any earlier pending ad and its close action; only one can be queued.
     */
    fun setPendingAd(type: Int, then: () -> Unit) {
        pendingAdDisplay = true
        pendingAdType = type
        onAdClosed = then
    }

    @Suppress("UNUSED_PARAMETER")
    fun setDisplayBlocked(blocked: Boolean) {
        // no-op
    }

    /**
     * With confirmation on, the exit dialog is shown and an app-open ad may go over it; cancelling
     * reloads the app-open ad. Without confirmation, the activity finishes after the ad, whatever
     * the result.
     */
    override fun onBackAction() {
        super.onBackAction()
        Analytics.logEvent(this, "try_quit")

        val showConfirm = remoteConfig.getBoolean(RemoteConfig.confirmExitKey())
        if (showConfirm) {
            val d = Dialog(this, R.style.MGDialog)
            d.setContentView(R.layout.dialog_exit)
            d.show()
            d.findViewById<View>(R.id.btn_ok).setOnClickListener { v ->
                d.dismiss()
                Analytics.logEvent(this, "do_quit")
                finish()
            }
            d.findViewById<View>(R.id.btn_cancel).setOnClickListener { v ->
                d.dismiss()
                log("reload")
                loadInterstitialAd(AdSlots.AdIdResolver.getAppOpenSlot(), "reload1")
            }
            d.setOnCancelListener { dialog ->
                log("reload")
                loadInterstitialAd(AdSlots.AdIdResolver.getAppOpenSlot(), "reload1")
            }
            // setSelection discards the result, so the dialog stays in control of quitting.
            if (isInterstitialAvailable(AdSlots.AdIdResolver.getAppOpenSlot())) {
                log("displayAd5")
                setSelection(AdSlots.AdIdResolver.getAppOpenSlot())
            }
        } else {
            log("displayAd6")
            showInterstitial(AdSlots.AdIdResolver.getAppOpenSlot()) {
                finish()
            }
        }
    }

    /**
     * Always asks first; on confirm, opens the system home settings so the user can pick another
     * home app, then finishes.
     */
    override fun onBackForceAction() {
        super.onBackForceAction()
        Analytics.logEvent(this, "try_quit_home")
        val d = Dialog(this, R.style.MGDialog)
        d.setContentView(R.layout.dialog_exit_home)
        d.show()
        d.findViewById<View>(R.id.btn_ok).setOnClickListener { v ->
            d.dismiss()
            Analytics.logEvent(this, "do_quit")

            val launcher = HomeLauncher(this)
            launcher.openHomeSettings()

            Toast.makeText(this, R.string.select_another_home_app, Toast.LENGTH_LONG).show()
            finish()
        }
        d.findViewById<View>(R.id.btn_cancel).setOnClickListener { v ->
            d.dismiss()
            log("reload")
            loadInterstitialAd(AdSlots.AdIdResolver.getAppOpenSlot(), "reload1")
        }
        d.setOnCancelListener { dialog ->
            log("reload")
            loadInterstitialAd(AdSlots.AdIdResolver.getAppOpenSlot(), "reload1")
        }
        if (isInterstitialAvailable(AdSlots.AdIdResolver.getAppOpenSlot())) {
            log("displayAd5")
            setSelection(AdSlots.AdIdResolver.getAppOpenSlot())
        }

    }

    /**
     * True between a successful load and the next show attempt.
     */
    override fun isActive(): Boolean {
        return adReady
    }

    /**
     * The result is ignored; the fallback still runs on failure.
     */
    override fun setSelection(selection: Int) {
        showInterstitial(selection) {
        }
    }

    /**
     * Only the value 19 changes anything; it makes later default resumes use the feed slot.
     */
    override fun onProgress(p: Int) {
        if (p == 19) {
            alwaysPreferPremium = true
        }
    }

    /**
     * Registration, campaign loader and analytics come before the first load because load
     * callbacks use them. Only the first available of the default, main and app-open slots is
     * loaded; if none is available, nothing loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        campaignLoader = CampaignDisplayer(this, adTracker())
        analytics = AdLogger(this)
        AdsInitializer.getInstance().initialize(this)
        val rc = RemoteConfig()
        forceShowOnLoaded = rc.getBooleanForApp(this, "forceShowAdOnLoaded", false)

        if (isInterstitialAvailable(AdSlots.AdIdResolver.getDefaultSlot())) {
            loadInterstitialAd(AdSlots.AdIdResolver.getDefaultSlot(), "load")
        } else if (isInterstitialAvailable(AdSlots.AdIdResolver.getMainSlot())) {
            loadInterstitialAd(AdSlots.AdIdResolver.getMainSlot(), "load")
        } else if (isInterstitialAvailable(AdSlots.AdIdResolver.getAppOpenSlot())) {
            loadInterstitialAd(AdSlots.AdIdResolver.getAppOpenSlot(), "load")
        }
    }

    /**
     * The stored ad is destroyed and cleared with the activity; EventBus events stop here.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * Drops the current ad; the main-slot load's default callback stores its replacement.
     */
    @Subscribe
    fun onReloadInterstitialAdEvent(@Suppress("UNUSED_PARAMETER") e: ReloadInterstitialAdEvent) {
        log("received reloading event")
        interstitialAd = null
        loadInterstitialAd(AdSlots.AdIdResolver.getMainSlot(), "reload4")
    }

    /**
     * Only the first matching branch runs per resume: first resume, deferred display, skip after
     * main slot, pending ad, then the default slot ad.
     */
    override fun onResume() {
        super.onResume()
        paused = false

        if (firstResume) {
            firstResume = false
            onAdResume()
        } else if (displayAfterResume) {
            displayAfterResume = false
            resumeAction()
        } else if (sureToFilterPremium) {
            sureToFilterPremium = false
            log("do not display because premium has displayed")
        } else if (pendingAdDisplay) {
            pendingAdDisplay = false
            log("displayAd2")
            showInterstitial(pendingAdType) {
                onAdClosed.invoke()
                onAdClosed = {}
            }
        } else {
            val type = if (alwaysPreferPremium) {
                AdSlots.AdIdResolver.getFeedSlot()
            } else {
                AdSlots.AdIdResolver.getDefaultSlot()
            }

            // When the config has changed and the plugin can preview it, the preview replaces the
            // resume ad; one choice shows the premium-alt slot, the other reapplies the restored
            // theme.
            if (internalConfigs.hasConfigChanged() && remotePlugin is BaseThemePreviewLauncher) {
                (remotePlugin as BaseThemePreviewLauncher).showConfigChangePreview({
                    log("displayAd3")
                    setSelection(AdSlots.AdIdResolver.getPremiumAltSlot())
                }, {
                    val theme = internalConfigs.restoredTheme
                    ConfigImporter.applyTheme(this, theme, "")
                })
            } else {
                log("displayAd4")
                // SUCCEED may lead to the go-premium offer; NOT_AVAILABLE goes through
                // resumeAdFlow; every other result, CAMPAIGN included, calls onAdNotDisplayed.
                showInterstitial(type) {
                    log("display resume type $type: $it")
                    if (it == AdResult.SUCCEED) {
                        log("showGoPremiumAfterAds1")
                        maybeShowGoPremium()
                    } else if (it == AdResult.NOT_AVAILABLE) {
                        log("adNotAvailableOnResume")
                        resumeAdFlow()
                    } else {
                        log("adNotDisplayedOnResume")
                        onAdNotDisplayed()
                    }
                }
            }
        }
    }

    /**
     * Applying a theme returns resume ads to the default slot and passes the method and preview to
     * a plugin that accepts key-value updates.
     */
    @Subscribe
    fun onThemeApplied(event: MethodPreview) {
        alwaysPreferPremium = false
        if(remotePlugin is KeyValueCallback){
            (remotePlugin as KeyValueCallback).onKeyValueSet(event.method, event.preview)
        }
    }

}
