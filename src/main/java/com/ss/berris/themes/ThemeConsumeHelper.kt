/*
 * Turns a tap on a theme into one of several unlock paths and applies the theme when a path
 * succeeds. handleThemeClick is the entry point. A theme that resetToDefault accepts is finished
 * at once, and consume mode applies the theme directly. Otherwise the theme is either previewed on
 * Home, where a purchase or ad decides whether it stays, or sent through a purchase flow that
 * falls back to rewarded-ad or earn-points access. The successful apply paths end in
 * applyThemeLocally, which calls the caller's callback with true. configs.currentTheme is shared
 * state: previewTheme saves the current setup there, and promptUnlock restores it.
 */
package com.ss.berris.themes

import android.app.Activity
import analytics.RemoteConfig
import billing.PurchaseFlow
import billing.PurchaseItem
import com.ss.berris.BillingClient.PurchaseResult
import com.ss.berris.configs.ConfigImporter
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.home.Home
import com.ss.berris.home.UpdateDialogHelper
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.AppPrefs
import com.ss.berris.store.ApplyEarnPointsDialog
import com.ss.berris.store.ApplyRequest
import com.ss.berris.store.ApplyTracker
import com.ss.berris.store.ApplyWatchDialog
import com.ss.common.Logger
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs

/**
 * When consumeMode is true, a click applies the theme directly with no purchase or ad step.
 */
class ThemeConsumeHelper(val activity: Activity, private val consumeMode: Boolean) {

    val currentActivity = activity

    /**
     * configs holds currentTheme, the setup saved before a preview so it can be restored.
     */
    val configs = InternalConfigs(currentActivity)
    /**
     * Remote flags and counts read from billingHelper choose between preview, ad and earn-points
     * paths.
     */
    val billingHelper = RemoteConfig()

    /**
     * Saves the current setup, applies the theme with source "preview", then starts a purchase
     * flow whose result goes to promptUnlock. A non-null item starts a flow for that item; null
     * launches the generic purchase.
     */
    private fun previewTheme(item: PurchaseItem?, it: Theme2) {
        val original = ThemeUploader(activity, false, 1).prepareXposedFiles(AppPrefs(currentActivity).getWallpaper())
        log("original: $original")
        // The snapshot must be stored before the preview is applied, or promptUnlock would restore
        // the previewed theme instead of the original.
        configs.currentTheme = original

        ConfigImporter.applyConfig(currentActivity, it.configs, it.getImageUrl(), it.sId, "preview")
        if(item != null){
            PurchaseFlow(activity, item, "previewTheme").apply{
                setCallback { status ->
                    promptUnlock(it, status)
                }
            }.start()
        }else
            PurchaseFlow.launchPurchase(activity, "previewTheme") { status ->
                promptUnlock(it, status)
            }
    }

    /**
     * A single or VIP purchase keeps the theme as "purchase". Any other result offers an ad, where
     * APPLIED or REWARDED keeps it as "watch" and any other status reapplies the saved original.
     * The cast to Home holds because previewTheme runs only when the activity is Home.
     */
    private fun promptUnlock(theme: Theme2, it: PurchaseResult) {
        if (it != PurchaseResult.PURCHASED_SINGLE && it != PurchaseResult.PURCHASED_VIP) {
            (activity as Home).watchAdToUnlock("previewTheme", "", false) {
                if (it != IConfigBridge.Status.APPLIED && it != IConfigBridge.Status.REWARDED) {
                    ConfigImporter.applyConfig(activity, configs.currentTheme, "", 0, "original")
                } else {
                    ConfigImporter.applyConfig(currentActivity, theme.configs, theme.getImageUrl(), theme.sId, "watch")
                }
            }
        } else {
            ConfigImporter.applyConfig(currentActivity, theme.configs, theme.getImageUrl(), theme.sId, "purchase")
        }
    }


    /**
     * Grants free access to a theme. When rewarded ads are off, it goes straight to ApplyRequest.
     * Otherwise plan a shows ApplyWatchDialog while "free_premium" has been shown fewer times than
     * cEP2premium, for example 2 shown with a limit of 3. Plan b uses the earn-points dialog.
     */
    private fun requestThemeAccess(theme: Theme2, from: String, then: ((appliedToPreview: Boolean) -> Unit)) {

        // Only an APPLIED result applies the theme; any other result leaves it unapplied and never
        // calls then.
        fun applyAfterAd() {
            ApplyRequest(activity, "themes", theme.getImageUrl()).execute {
                if (it == IConfigBridge.Status.APPLIED) {
                    ApplyTracker.track(currentActivity, from, "apply1")
                    applyThemeLocally(theme, "free", then)
                }
            }
        }

        if (billingHelper.getBoolean(RemoteConfig.rewardedNotEnabled)) {
            ApplyTracker.track(currentActivity, from, "applyFree0")
            applyAfterAd()
        } else {
            ApplyTracker.track(currentActivity, from, "watchAd")

            // plan a
            if (billingHelper.getBoolean(RemoteConfig.bEP2premium)
                    && configs.getDisplayedTime("free_premium") < billingHelper.getInt(RemoteConfig.cEP2premium)) {
                ApplyWatchDialog(currentActivity, from).show()
                // Returning here skips plan b, and then is not called on this path.
                return
            }

            // plan b
            val epDialog = ApplyEarnPointsDialog(activity, "themes", theme.getImageUrl())
            epDialog.showWithCallback { status ->
                log("ep -> $status")
                // PURCHASED applies with source "purchase" and APPLIED with source "free". FAILED
                // may show the update dialog when the remote flag is set, and other statuses do
                // nothing.
                when (status) {
                    IConfigBridge.Status.APPLIED, IConfigBridge.Status.PURCHASED -> {
                        ApplyTracker.track(currentActivity, from, "apply2")
                        applyThemeLocally(theme, if (status == IConfigBridge.Status.PURCHASED) "purchase" else "free", then)
                    }
                    IConfigBridge.Status.FAILED -> {
                        ApplyTracker.track(currentActivity, from, "failed")
                        if (billingHelper.getBoolean(RemoteConfig.it_ad_fail_to_update)) {
                            UpdateDialogHelper(currentActivity).showUpdateFailDialog("update3")
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    private fun log(message: String) {
        Logger.d("ConsumeThemeHelper", message)
    }


    /**
     * Launches the "applyTheme" purchase flow with the theme preview. A single, VIP or earn-points
     * result applies the theme as "purchase", and anything else runs onDone. The default onDone
     * asks for ad access only when ads are enabled and the theme is not downloaded.
     */
    private fun startThemeApply(theme: Theme2, from: String, isDownloaded: Boolean,
                                then: ((appliedToPreview: Boolean) -> Unit), onDone: () -> Unit = {
        if (!AdClassNames.isAdDisabled() && !isDownloaded) {
            requestThemeAccess(theme, from, then)
        }
    }) {
        PurchaseFlow.launchFlow(activity, "applyTheme", theme.preview) {
            if (it == PurchaseResult.PURCHASED_SINGLE ||
                    it == PurchaseResult.PURCHASED_VIP ||
                    it == PurchaseResult.EARN_POINTS)
                when {
                    else -> {
                        ApplyTracker.track(currentActivity, from, "apply3")
                        applyThemeLocally(theme, "purchase", then)
                    }
                }
            else {
                onDone()
            }
        }
    }


    /**
     * Applies the theme through ThemeActions and then reports true, meaning it was actually
     * applied.
     */
    private fun applyThemeLocally(theme: Theme2, from: String, then: ((appliedToPreview: Boolean) -> Unit)) {
        ThemeActions.applyTheme(currentActivity, theme, from)
        then(true)
    }

    fun handleThemeClick(item: PurchaseItem?, theme: Theme2, from: String, isDownloaded: Boolean, then: ((appliedToPreview: Boolean) -> Unit)) {
        if (AdClassNames.isDebugLogging()) {
            ApplyTracker.trackWithDetail(currentActivity, from, "c_" + theme.sId)
        }
        ApplyTracker.track(currentActivity, from, "click")
        ConfigImporter.logClick(activity, "click")
        // A true result from resetToDefault counts as a free apply, so the click ends here.
        if (ThemeActions.resetToDefault(currentActivity, theme)) {
            ApplyTracker.track(currentActivity, from, "free")
            then(true)
            return
        }

        if (!consumeMode) {
            // Preview needs both the remote flag and a Home activity, because promptUnlock casts
            // the activity to Home.
            if (billingHelper.getBoolean(RemoteConfig.previewTheme) && activity is Home) {
                log("preview theme because activity is home")
                // The callback gets false before the preview starts, so the caller knows the theme
                // is only shown, not applied.
                then(false)
                previewTheme(item, theme)
            } else {
                log("not previewing theme because activity is ${activity.javaClass.simpleName}")
                ApplyTracker.track(currentActivity, from, "goPremium1")
                startThemeApply(theme, from, false, then)
            }
        } else {
            log("consume6")
            ApplyTracker.track(currentActivity, from, "apply0")
            applyThemeLocally(theme, "purchase", then)
        }
    }

}
