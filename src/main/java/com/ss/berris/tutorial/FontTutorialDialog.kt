/*
 * Previews terminal typefaces by posting LabelHolder with a font file name, and saves the chosen
 * file through setTerminalTypeface. fontFiles and getTutorialImages are parallel lists, so the
 * highlighted position indexes both. Advancing to a font while typeface is locked sets pendingAd,
 * which later makes onTutorialFinished call watchAd instead of committing. Subclasses read and set
 * this state through the protected accessors.
 */
package com.ss.berris.tutorial

import android.app.Activity
import android.os.Handler
import com.aris.launcher.red2.R
import com.ss.aris.ConsoleConfig
import com.ss.arison.model.LabelHolder
import com.ss.arison.TextHolder
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.InterstitialAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

open class FontTutorialDialog(activity: Activity, allowSkip: Boolean, interstitialAd: InterstitialAd)
    : TutorialDialog(activity, TtrlLogger.instance.tag + "_TTF", true, allowSkip, true, interstitialAd) {

    override fun getSetCount(): Int {
        return 4
    }

    private val typefaceConfig = AppPrefs(activity).getUnlockedItems()
    /**
     * Not cleared here once set, so any locked preview in this dialog makes finishing go through
     * watchAd.
     */
    private var pendingAd = false
    override fun getSubtitleRes() = R.array.tutorial_4
    override fun getSpanCount() = 3

    /**
     * Index i must match the i-th preview image; position 1, for example, previews and saves
     * digital.ttf.
     */
    private val fontFiles = arrayOf(
        "Consolas.ttf", "digital.ttf", "future.ttf", "future2.ttf", "future3.ttf", "future4.ttf", "ubuntu.ttf",
        "beb.ttf", "expressway.ttf", "word.ttf", "playfair.ttf"
    )

    override fun getTutorialImages(): List<Int> {
        return listOf(
            R.drawable.font_consolas,
            R.drawable.font_digital,
            R.drawable.font_future,
            R.drawable.font_future2,
            R.drawable.font_future3,
            R.drawable.font_future4,
            R.drawable.font_ubuntu,
            R.drawable.font_beb,
            R.drawable.font_expressway,
            R.drawable.font_word,
            R.drawable.font_playfair
        )
    }

    override fun onStepAdvanced() {
        val ctv = findViewById<CodingTextView>(R.id.button_ctv)

        if (!isPremium && !typefaceConfig.contains("typeface")) {
            pendingAd = true
            ctv?.typeText(context.getString(R.string.watch_ad_to_apply)) {
                // do nothing
            }
        }
        EventBus.getDefault().post(LabelHolder(fontFiles[selectedPosition]))
    }

    override fun onReset() {
        // Restores the preview to the typeface ConsoleConfig reports.
        EventBus.getDefault().post(LabelHolder(ConsoleConfig().typeface))
    }

    override fun onTutorialFinished() {
        if (pendingAd) {
            watchAd()
        } else {
            commitSelection()
        }
    }

    override fun commitSelection() {
        super.commitSelection()
        // -1 means no font is highlighted, so the stored typeface is left unchanged.
        if (selectedPosition >= 0) {
            configs.setTerminalTypeface(fontFiles[selectedPosition])
        }
        // Posts the init text again so the console redraws it in the new typeface.
        EventBus.getDefault().post(TextHolder(ConsoleConfig().initText))
        dismiss()
        // complete(true) runs one second after dismiss, on the looper of the calling thread.
        Handler().postDelayed({
            complete(true)
        }, 1000)

    }

    protected fun getTypefaceConfig(): String {
        return typefaceConfig
    }

    protected fun setPendingAd(boolean: Boolean) {
        pendingAd = boolean
    }
}
