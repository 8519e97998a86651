/*
 * Lets the user pick one color and previews it across console text and keyboard by posting
 * EventBus events, then either saves it to InternalConfigs or restores the saved colors. display
 * stores the result callback and calls setupViews, which sets the content view, so view lookups
 * find nothing before it runs. Picker changes flow through onColorPicked into applyColors, which
 * records selection. Apply then commits the selection when "color" is unlocked and otherwise calls
 * watchAd. Dismiss reverts the previews and reports false, while a commit reports true.
 */
package com.ss.berris.tutorial

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import billing.BaseDialog
import com.aris.launcher.red2.R
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.slider.AlphaSlider
import com.flask.colorpicker.slider.LightnessSlider
import com.ss.aris.ColorStyle
import com.ss.aris.ConsoleConfig
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.model.TextColorEvent
import com.ss.berris.configs.ColorOption
import com.ss.berris.configs.values.KeyboardButtonColorEvent
import com.ss.berris.configs.values.KeyboardTextColorEvent
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.InterstitialAd
import com.ss.views.CodingTextView
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

class ColorTutorialDialog(activity: Activity, private val showTitle: Boolean, interstitialAd: InterstitialAd)
	: BaseDialog(activity, TtrlLogger.instance.tag + "_CT", true, R.style.MGDialog_Tutorial, true, interstitialAd) {

	/**
	 * True until the first color pick, so the watch-ad prompt is typed onto the button only once
	 * per dialog.
	 */
	private var firstApply = true

	/**
	 * Last previewed colors; stays null until the picker reports a change, in which case
	 * commitSelection writes nothing.
	 */
	private var selection: ColorOption? = null

	/**
	 * Set by display; receives true after a commit and false after a revert.
	 */
	private var callback: (Boolean) -> Unit = {}

	private val configs = InternalConfigs(activity)

	/**
	 * Checked as a substring of the unlocked-items value; when false, Apply goes to watchAd
	 * instead of saving.
	 */
	private val colorSupported = AppPrefs(activity).getUnlockedItems().contains("color")

	/**
	 * Read once at construction, with ColorStyle().dotSize as default; style 3 forces white key
	 * text in preview, save and revert alike.
	 */
	private val keyboardStyle = configs.getKeyboardStyle(ColorStyle().dotSize)

	private fun finishWithSuccess() {
		dismiss()
		callback(true)
	}

	private fun onApplyClick(view: View) {
		if (colorSupported) {
			commitSelection()
		} else {
			watchAd()
		}
	}

	private fun onColorPicked(color: Int) {
		// One color fills all four slots: picking green makes the base, theme, pipe and keyboard
		// colors all green.
		applyColors(ColorOption(color, color, color, color))
	}

	private fun onDismissClick(view: View) {
		revertToSaved()
	}

	private fun applyColors(colors: ColorOption) {
		if (firstApply) {
			firstApply = false
			// Premium users, or users with color unlocked, keep the Apply label typed in
			// setupViews.
			if (!isPremium && !colorSupported) {
				findViewById<CodingTextView>(R.id.button_ctv)?.typeText(context.getString(R.string.watch_ad_to_apply)) {
					// do nothing
				}
			}
		}

		selection = colors

		// KeyboardTextColorEvent carries the key text color and KeyboardButtonColorEvent the button color, matching what
		// revertToSaved reads back. Style 3 keeps text white.
		if (keyboardStyle == 3){
			EventBus.getDefault().post(KeyboardButtonColorEvent(colors.keyboardColor))
			EventBus.getDefault().post(KeyboardTextColorEvent(Color.WHITE))
		}else{
			EventBus.getDefault().post(KeyboardTextColorEvent(colors.keyboardColor))
			EventBus.getDefault().post(KeyboardButtonColorEvent(colors.keyboardColor))
		}

		EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.BASE, colors.baseColor))
		EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.THEME, colors.themeColor))
		EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.PIPE, colors.pipeColor))

	}

	private fun onSkipAllClick(view: View) {
		dismiss()
		// Dismisses without invoking callback, so the caller receives neither true nor false.
		TtrlLogger.instance.logMessage(context, "${logKey}_skip_all")
	}

	override fun commitSelection() {
		// With no pick made, nothing is written but the dialog still finishes with success.
		selection?.apply {
			configs.setTextColor(ITextureAris.ColorType.PIPE, pipeColor)
			configs.setTextColor(ITextureAris.ColorType.BASE, baseColor)
			configs.setTextColor(ITextureAris.ColorType.THEME, themeColor)

			if (keyboardStyle == 3){
				configs.setKeyboardButtonColor(keyboardColor)
				configs.setKeyboardTextColor(Color.WHITE)
			}else{
				configs.setKeyboardButtonColor(keyboardColor)
				configs.setKeyboardTextColor(keyboardColor)
			}


		}
		finishWithSuccess()
	}

	fun setupViews() {
		setContentView(R.layout.dialog_tutorial_select_color)
		setCanceledOnTouchOutside(true)
		val confirmButton: View? = findViewById(R.id.btn_earn_points)
		findViewById<CodingTextView>(R.id.button_ctv)?.typeText(context.getString(R.string.apply)) {
			// do nothing
		}

		confirmButton?.setOnClickListener { onApplyClick(it) }

		// Every color change previews at once through onColorPicked; nothing is stored until
		// Apply.
		findViewById<ColorPickerView>(R.id.colorPicker)?.apply {
			setAlphaSlider(this@ColorTutorialDialog.findViewById<AlphaSlider>(R.id.alpha_slider))
			setLightnessSlider(this@ColorTutorialDialog.findViewById<LightnessSlider>(R.id.lightness_slider))
			addOnColorChangedListener { color ->
				onColorPicked(color)
			}
		}

		val dismissButton: View? = findViewById(R.id.btn_dismiss)
		dismissButton?.setOnClickListener(this::onDismissClick)

		// When the title is not wanted, the config string replaces the tutorial title.
		if (!showTitle) {
			findViewById<TextView>(R.id.tutorial_title)?.setText(R.string.config)
		}

		loadAd()
	}

	fun display(boolean: Boolean, then: (Boolean) -> Unit = {}) {
		callback = then
		setupViews()
		// When true, the skip button is relabeled to skip all and closes the dialog without a
		// result callback.
		if (boolean) {
			val skip = findViewById<TextView>(R.id.btn_skip)
			skip?.setText(R.string.skip_all)
			skip?.setOnClickListener(::onSkipAllClick)
		}
	}

	override fun revertToSaved() {
		super.revertToSaved()
		val style = ColorStyle()
		val console = ConsoleConfig()

		// Stored values are read back with style and console defaults as fallbacks, so previews
		// return to what commitSelection last saved.
		if (keyboardStyle == 3){
			EventBus.getDefault().post(KeyboardTextColorEvent(Color.WHITE))
			EventBus.getDefault().post(KeyboardButtonColorEvent(configs.getKeyboardButtonColor( style.backgroundColor)))
		}else{
			EventBus.getDefault().post(KeyboardTextColorEvent(configs.getKeyboardTextColor(style.textColor)))
			EventBus.getDefault().post(KeyboardButtonColorEvent(configs.getKeyboardButtonColor(style.backgroundColor)))
		}


		EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.BASE, configs.getTextColor(ITextureAris.ColorType.BASE, console.textColor)))
		EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.THEME, configs.getTextColor(ITextureAris.ColorType.THEME, console.hintColor)))
		EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.PIPE, configs.getTextColor(ITextureAris.ColorType.PIPE, console.warnColor)))
		// Dismisses before the callback, so the caller sees the dialog already closed.
		dismiss()
		callback(false)
	}
}
