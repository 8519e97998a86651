/*
 * Extends the font step with a wheel of text sizes 5 through 16, which previews through
 * TextSizeEvent and saves through setTextSize. applyLayout replaces the layout and wires up
 * TextSizeWheelListener, which stores each picked size back into the dialog. Commit writes the
 * size before handing over to the font commit, which saves the typeface, dismisses and completes.
 * Reset restores both the typeface preview and the size preview.
 */
package com.ss.berris.tutorial

import android.app.Activity
import android.view.View
import com.aigestudio.wheelpicker.WheelPicker
import com.aris.launcher.red2.R
import com.ss.arison.model.TextSizeEvent
import com.ss.common.ads.InterstitialAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

class TextSizeTutorialDialog(activity: Activity, allowSkip: Boolean, interstitialAd: InterstitialAd)
    : FontTutorialDialog(activity, allowSkip, interstitialAd) {

    /**
     * Size shown when the dialog opened, or 11 if none is stored; used to preselect the wheel and
     * for reset.
     */
    private var originalTextSize = configs.getTextSize(11)
    /**
     * Stays 0 until the wheel reports a pick, so commit skips setTextSize.
     */
    private var textSizeSelection = 0

    override fun commitSelection() {
        if (textSizeSelection > 0) {
            configs.setTextSize(textSizeSelection)
        }
        super.commitSelection()
    }

    override fun onReset() {
        super.onReset()
        EventBus.getDefault().post(TextSizeEvent(originalTextSize))
    }

    override fun onStepAdvanced() {
        val ctv = findViewById<CodingTextView>(R.id.button_ctv)
        // A missing textSize unlock sets pendingAd here; the font check in super can also set it.
        if (!isPremium && !getTypefaceConfig().contains("textSize")) {
            setPendingAd(true)
            ctv?.typeText(context.getString(R.string.watch_ad_to_apply)) {
                // do nothing
            }
        }

        super.onStepAdvanced()
    }

    override fun applyLayout() {
        setContentView(R.layout.dialog_tutorial_text_appearance)
        val items = arrayListOf<Int>()
        var len = 0
        // Adds 0+5 through 11+5, giving the twelve sizes 5 to 16.
        while (len < 12) items.add(len++ + 5)

        val confirmButton: View? = findViewById(R.id.btn_earn_points)
        val wheelPicker: WheelPicker? = findViewById<WheelPicker>(R.id.wheelPicker)
        wheelPicker?.data = items
        // A stored size outside 5 to 16 makes indexOf return -1.
        wheelPicker?.selectedItemPosition = items.indexOf(originalTextSize)
        wheelPicker?.setOnWheelChangeListener(TextSizeWheelListener(confirmButton, this, items))
    }

    fun setSelectedSize(size: Int) {
        this.textSizeSelection = size
    }

    class TextSizeWheelListener(private val view: View?, private val dialog: TextSizeTutorialDialog,
                                private val items: List<Int>) : WheelPicker.OnWheelChangeListener {

        override fun onWheelScrolled(int: Int) {
        }

        override fun onWheelScrollStateChanged(int: Int) {
        }

        /**
         * Enables the confirm button and both stores and previews the size; position 3, for
         * example, selects size 8.
         */
        override fun onWheelSelected(int: Int) {
            view?.isEnabled = true
            dialog.setSelectedSize(items[int])
            EventBus.getDefault().post(TextSizeEvent(items[int]))
        }
    }
}
