/*
 * Runs a tutorial dialog that steps through result-view layouts and posts a ResultIndex event for
 * the selected position on each step, so a preview can follow along. On reset, it posts the layout
 * that was saved when the dialog opened. When the tutorial finishes, users with the "result" item
 * unlocked have the selection saved and the dialog completes. Everyone else just closes.
 */
package com.ss.berris.tutorial

import android.app.Activity
import android.view.View
import com.aris.launcher.red2.R
import com.ss.arison.result.horizontal.ResultIndex
import com.ss.common.ads.InterstitialAd
import com.ss.berris.impl.AppPrefs
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus
import kotlin.text.contains

class ResultWindow(activity: Activity, fromResult: Boolean, showAdFirst: InterstitialAd?) : TutorialDialog(activity, TtrlLogger.tag + "_RS", true, fromResult, true, showAdFirst) {
    override fun getSetCount(): Int {
        return 5
    }

    override fun getSubtitleRes(): Int {
        return R.array.tutorial_5
    }

    override fun getSpanCount(): Int {
        return 4
    }

    override fun showResult() {
        super.showResult()
        // Saves the choice before refreshResult and complete(true) run.
        configs.resultView = selectedPosition
        refreshResult()
        complete(true)
    }

    private val isPro = AppPrefs(activity).getUnlockedItems().contains("result")

    /**
     * Read once at construction, so onReset restores the layout the dialog opened with, even after
     * showResult changes configs.resultView.
     */
    private var resultView = configs.resultView

    override fun onReset() {
        EventBus.getDefault().post(ResultIndex(resultView))
    }

    override fun onTutorialFinished() {
        if(isPro) showResult() else close()
    }

    override fun setupViews() {
        super.setupViews()
        if(shouldHideSubtitle()) {
            findView(R.id.tutorial_subtitle)?.visibility = View.GONE
        }
    }

    override fun getTutorialImages(): List<Int> {
        return listOf(R.drawable.results_1, R.drawable.results_2, R.drawable.results_3, R.drawable.results_4)
    }

    override fun onStepAdvanced() {
        // Only users who are neither premium nor holding the "result" unlock get the ad prompt
        // typed into the button. The completion callback is empty.
        if(!isPremium() && !isPro) (findView(R.id.button_ctv) as CodingTextView?)?.typeText(activity.getString(R.string.watch_ad_to_apply)) {

        }
        EventBus.getDefault().post(ResultIndex(selectedPosition))
    }

}
