/*
 * Lets the user choose a console widget: each preview position maps through widgetIds to the id
 * that is stored as consoleWidgetId and posted in IndexHolder. Each step decides, from premium
 * status or a matching unlock, whether the highlighted widget can be applied. Finishing then
 * either commits or shows a rewarded ad. Committing types a wait text; once typing ends and 200 ms
 * pass, it saves the id, dismisses, completes and may offer a purchase.
 */
package com.ss.berris.tutorial

import android.app.Activity
import android.os.Handler
import com.aris.launcher.red2.R
import com.ss.arison.model.IndexHolder
import com.ss.berris.impl.AppPrefs
import com.ss.berris.BillingClient
import com.ss.common.ads.InterstitialAd
import com.ss.views.CodingTextView
import analytics.RemoteConfig
import org.greenrobot.eventbus.EventBus

class WidgetTutorialDialog(activity: Activity, allowSkip: Boolean, interstitialAd: InterstitialAd)
    : TutorialDialog(activity, TtrlLogger.instance.tag + "_PL", false, allowSkip, true, interstitialAd) {

    override fun getSpanCount() = 3

    override fun getSetCount() = 1

    /**
     * Recomputed on every step, so only the last highlighted widget decides between commit and
     * rewarded ad.
     */
    private var canApply = false
    private val widgetConfig = AppPrefs(activity).getUnlockedItems()
    override fun getSubtitleRes() = R.array.tutorial_1

    private val widgetPreviews = arrayListOf(
        R.drawable.c_widget_coding,
        R.drawable.c_widget_matrix,
        R.drawable.c_widget_map,
        R.drawable.c_widget_notification,
        R.drawable.c_widget_ironman,
        R.drawable.c_widget_ironman2,
        R.drawable.world_map1,
        R.drawable.world_map2,
        R.drawable.world_map4
    )

    /**
     * Captured at construction so onReset can restore the preview.
     */
    private var originalWidgetId = configs.consoleWidgetId
    /**
     * Parallel to widgetPreviews; position 2 maps to id 3, which needs the "widget3" unlock.
     */
    private val widgetIds = arrayListOf(0, 2, 3, 4, 5, 7, 8, 9, 10)

    override fun getTutorialImages(): List<Int> {
        return widgetPreviews
    }

    override fun onStepAdvanced() {
        val ctv = findViewById<CodingTextView>(R.id.button_ctv)

        val shouldApply = widgetIds[selectedPosition]
        if (!isPremium && !widgetConfig.contains("widget${shouldApply}")) {
            canApply = false
            ctv?.typeText(context.getString(R.string.watch_ad_to_apply)) {
                // do nothing
            }
        } else {
            canApply = true
            ctv?.typeText(context.getString(R.string.apply)) {
                // do nothing
            }
        }
        EventBus.getDefault().post(IndexHolder(shouldApply))
    }

    override fun onReset() {
        EventBus.getDefault().post(IndexHolder(originalWidgetId))
    }

    override fun onTutorialFinished() {
        if (canApply) {
            commitSelection()
        } else {
            showRewardedAd()
        }
    }

    override fun commitSelection() {
        super.commitSelection()
        findViewById<CodingTextView>(R.id.button_ctv)?.typeText(context.getString(R.string.please_wait)) {
            scheduleApply()
        }
    }

    private fun scheduleApply() {
        // The widget is applied 200 ms after the wait text finishes typing.
        Handler().postDelayed({ applyWidget() }, 200)
    }

    private fun applyWidget() {
        // A skip while the wait text types resets the selection, so the widget stays as it was.
        if (selectedPosition < 0) return
        configs.consoleWidgetId = widgetIds[selectedPosition]
        dismiss()
        complete(true)
        // After completion, non-premium users may be asked to buy "widget" when the remote flag is
        // on and the free_premium_v2 display count is below the remote limit; activities that are
        // not a BillingClient are skipped.
        if (!isPremium &&
            remoteConfig.getBoolean(RemoteConfig.bEP4premium) &&
            configs.getDisplayedTime("free_premium_v2")
            < remoteConfig.getInt(RemoteConfig.cEP4premium)
        )
            (activity as? BillingClient)?.requestPurchase("widget")
    }
}
