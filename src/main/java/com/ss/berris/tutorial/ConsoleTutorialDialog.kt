/*
 * Previews console styles by posting CountHolder with the highlighted position, and saves that
 * position as consoleStyle when the user finishes. The style shown when the dialog opened is kept
 * so that onReset can restore the preview. Finishing commits only if "console" is unlocked and
 * otherwise calls watchAd.
 */
package com.ss.berris.tutorial

import android.app.Activity
import com.aris.launcher.red2.R
import com.ss.arison.model.CountHolder
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.InterstitialAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

class ConsoleTutorialDialog(
    activity: Activity,
    allowSkip: Boolean,
    interstitialAd: InterstitialAd
) : TutorialDialog(
    activity, TtrlLogger.instance.tag + "_CS",
    false, allowSkip, true,
    interstitialAd
) {

    private val hasConsole = AppPrefs(activity).getUnlockedItems().contains("console")
    /**
     * Captured at construction; onReset posts it back when a different style was previewed.
     */
    private var originalStyle = configs.consoleStyle

    override fun getSpanCount() = 2

    override fun getTutorialImages(): List<Int> {
        return listOf(
            R.drawable.preview_console_classic,
            R.drawable.preview_console_terminal,
            R.drawable.preview_console_none,
            R.drawable.preview_console_window,
            R.drawable.preview_console_frame1,
            R.drawable.preview_console_frame2
        )
    }

    override fun getSubtitleRes() = R.array.tutorial_2

    override fun getSetCount() = 2

    override fun onStepAdvanced() {
        val ctv = findViewById<CodingTextView>(R.id.button_ctv)
        // Only a prompt; the preview below is still posted, so locked styles can be tried.
        if (!isPremium && !hasConsole) {
            ctv?.typeText(context.getString(R.string.watch_ad_to_apply)) {
                // do nothing
            }
        }
        EventBus.getDefault().post(CountHolder(selectedPosition))

    }

    override fun commitSelection() {
        // The base commit runs first, then the style is written, the dialog dismissed and
        // complete(true) reported.
        super.commitSelection()
        applyConsoleStyle()
    }

    override fun onTutorialFinished() {
        if (hasConsole) {
            commitSelection()
        } else {
            watchAd()
        }
    }

    private fun applyConsoleStyle() {
        configs.consoleStyle = selectedPosition
        dismiss()
        complete(true)
    }

    override fun onReset() {
        // -1 means nothing is highlighted, so there is no preview to undo; posting the style
        // already shown is skipped too.
        if (selectedPosition != -1 && selectedPosition != originalStyle) {
            EventBus.getDefault().post(CountHolder(originalStyle))
        }
    }
}
