/*
 * Previews six keyboard styles by posting KeyboardTextColorEvent and KeyboardStyleEvent, and saves
 * the chosen style when the user finishes. Style 3 is paired with white key text both in the
 * preview and in what is stored. Other styles preview with the button color captured at
 * construction as their text color. Finishing commits when "keyboard" is unlocked and otherwise
 * calls watchAd, while onReset posts the ColorStyle dotSize style back.
 */
package com.ss.berris.tutorial

import android.app.Activity
import android.graphics.Color
import com.aris.launcher.red2.R
import com.ss.aris.ColorStyle
import com.ss.berris.configs.values.KeyboardStyleEvent
import com.ss.berris.configs.values.KeyboardTextColorEvent
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.InterstitialAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

class KeyboardTutorialDialog(
    activity: Activity,
    allowSkip: Boolean,
    interstitialAd: InterstitialAd
) : TutorialDialog(
    activity, TtrlLogger.instance.tag + "_KB",
    true,
    allowSkip,
    false,
    interstitialAd
) {

    private val hasKeyboard = AppPrefs(activity).getUnlockedItems().contains("keyboard")
    private val styleConfig = ColorStyle()
    /**
     * Captured once, with ColorStyle's background color as default, and reused as the text color
     * for every style except 3.
     */
    private var originalButtonColor = configs.getKeyboardButtonColor(styleConfig.backgroundColor)

    override fun getSpanCount() = 2

    override fun getTutorialImages(): List<Int> {
        return listOf(
            R.drawable.preview_keyboard_rect,
            R.drawable.preview_keyboard_line,
            R.drawable.preview_keyboard_none,
            R.drawable.preview_keyboard_solid,
            R.drawable.preview_keyboard_rect2,
            R.drawable.preview_keyboard_oval
        )
    }

    override fun getSubtitleRes() = R.array.tutorial_6

    override fun getSetCount() = 6

    override fun onStepAdvanced() {
        val ctv = findViewById<CodingTextView>(R.id.button_ctv)
        // Only a prompt; locked styles still preview below.
        if (!isPremium && !hasKeyboard) {
            ctv?.typeText(context.getString(R.string.watch_ad_to_apply)) {
                // do nothing
            }
        }
        // Text color is posted before the style, so the style is drawn with the matching text
        // color.
        if (selectedPosition == 3) {
            EventBus.getDefault().post(KeyboardTextColorEvent(Color.WHITE))
        }else{
            EventBus.getDefault().post(KeyboardTextColorEvent(originalButtonColor))
        }
        EventBus.getDefault().post(KeyboardStyleEvent(selectedPosition))
    }

    override fun commitSelection() {
        super.commitSelection()
        applyKeyboardStyle()
    }

    override fun onTutorialFinished() {
        if (hasKeyboard) {
            commitSelection()
        } else {
            watchAd()
        }
    }

    private fun applyKeyboardStyle() {
        // Only style 3 rewrites the stored text color; other styles keep whatever text color is
        // already saved.
        if (selectedPosition == 3) {
            configs.setKeyboardTextColor(Color.WHITE)
        }

        configs.setKeyboardStyle(selectedPosition)
        dismiss()
    }

    override fun onReset() {
        // Follows the same rule as onStepAdvanced: style 3 gets white text and the others get the
        // captured button color.
        val oc = styleConfig.dotSize
        if (oc == 3) {
            EventBus.getDefault().post(KeyboardTextColorEvent(Color.WHITE))
        }else{
            EventBus.getDefault().post(KeyboardTextColorEvent(originalButtonColor))
        }
        EventBus.getDefault().post(KeyboardStyleEvent(oc))
    }
}
