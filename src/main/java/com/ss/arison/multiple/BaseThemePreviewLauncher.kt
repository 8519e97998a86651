/*
 * Shows upgrade overlays to non-premium users when a theme or config changes, all inside the
 * shared theme_preview_container. showConfigChangePreview asks the user to apply or restore a
 * change, while onKeyValueSet picks a keyboard-locked overlay or a theme preview from remote
 * config flags. Rejecting a change sets skipNextUpdate so that the next onKeyValueSet call shows
 * nothing. The keyboard path can start a rewarded-ad unlock through IConfigBridge, reapply
 * keyboard styles from JSON, and end in a purchase prompt through BillingClient. Each overlay
 * clears the container before adding itself, and isShowing and hide rely on its child count.
 */
package com.ss.arison.multiple

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.RemoteConfig
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.configurable.DefaultConfigTerminalLauncher
import com.ss.arison.model.OffsetHolder
import com.ss.berris.BillingClient
import com.ss.berris.KeyValueCallback
import com.ss.berris.Paywall
import com.ss.berris.analytics.Analytics
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

abstract class BaseThemePreviewLauncher : DefaultConfigTerminalLauncher(), KeyValueCallback, Paywall {

    /** The paywall is an overlay of theme_preview_container (the locked keyboard, the previews); hiding it gives the keyboard back. */
    override fun isShowing() = findViewById<ViewGroup>(IdRes.theme_preview_container).childCount > 0

    /**
     * Removes whatever overlay any path added, then gives the keyboard back.
     */
    override fun hide() {
        findViewById<ViewGroup>(IdRes.theme_preview_container).removeAllViews()
        showInputMethod(true)
    }

    // set when the user rejects a config change, so the following update shows no overlay
    private var skipNextUpdate = false

    /**
     * Runs before the premium check, so subclasses get this hook even for premium users.
     */
    open fun prepareConfigPreview() {}

    fun showConfigChangePreview(apply: () -> Unit, restore: () -> Unit) {
        prepareConfigPreview()

        // Premium users get no overlay, and neither callback runs here.
        if (isPremium()) return

        Analytics.logEvent(that, "config_changed_show")

        val container = findViewById<ViewGroup>(IdRes.theme_preview_container)
        // Cleared first so the container holds a single overlay; isShowing counts its children.
        container.removeAllViews()

        val previewView = LayoutInflater.from(that)
            .inflate(LayoutRes.layout_config_preview_overlay, container, false)
        container.addView(previewView)

        // The empty listener makes the overlay take taps, so they never reach the views beneath
        // it.
        previewView.setOnClickListener {}

        previewView.findViewById<View>(IdRes.btn_yes).setOnClickListener {
            Analytics.logEvent(that, "config_changed_apply")
            container.removeView(previewView)
            apply()
        }

        previewView.findViewById<View>(IdRes.btn_no).setOnClickListener {
            Analytics.logEvent(that, "config_changed_no")
            // Set before restore() runs, so an update that arrives during the restore is already
            // skipped.
            skipNextUpdate = true
            restore()
            container.removeView(previewView)
        }
    }

    /**
     * Any one of these suppresses the overlay: the one-shot skip flag, premium status, the methods
     * "purchase" or "original", or rewardedNotEnabled. For example, method "purchase" returns
     * before the container is touched.
     */
    override fun onKeyValueSet(method: String, preview: String) {
        if (skipNextUpdate) {
            skipNextUpdate = false
            return
        }
        if (isPremium()) return
        if (method == "purchase" || method == "original") return

        val rc = getRemoteConfig()
        if (rc.getBoolean(RemoteConfig.rewardedNotEnabled)) return

        val container = findViewById<ViewGroup>(IdRes.theme_preview_container)
        container.removeAllViews()
        val useKeyboardLock = RemoteConfig().getBoolean(RemoteConfig.themeKeyboardLocked2)

        // The container was already cleared, so a blocked preview leaves nothing on screen.
        if (!isPreviewBlocked()) {
            if (useKeyboardLock) {
                showKeyboardLockedOverlay(container, preview)
            } else {
                showThemePreviewOverlay(container)
            }
        }
    }


    /**
     * themeStyle is the preview string from onKeyValueSet; it goes on to the ad unlock and to the
     * apply popup.
     */
    private fun showKeyboardLockedOverlay(container: ViewGroup, themeStyle: String) {
        if (this is Paywall)
            hide()
        Analytics.logEvent(that, "lock_keyboard_show")

        val previewView = LayoutInflater.from(that)
            .inflate(LayoutRes.layout_keyboard_locked_overlay, container, false)
        container.addView(previewView)

        previewView.findViewById<View>(IdRes.btn_yes).setOnClickListener {
            Analytics.logEvent(that, "lock_keyboard_apply")
            if (that is IConfigBridge) {
                (that as IConfigBridge).watchAdToUnlock("applyKeyboard", themeStyle, false) { r ->
                    log("ep-> $r")
                    // APPLIED leads only to the premium prompt. Every other status falls back to
                    // the apply-keyboard popup.
                    if (r == IConfigBridge.Status.APPLIED) {
                        promptPremiumKeyboard()
                        return@watchAdToUnlock
                    }
                    showApplyKeyboardPopup(themeStyle)
                }
            }
            // The overlay is removed right after the ad request starts, without waiting for the
            // callback.
            container.removeView(previewView)
        }

        previewView.findViewById<View>(IdRes.btn_no).setOnClickListener {
            Analytics.logEvent(that, "lock_keyboard_cancel")
            // Declining still opens the popup, which puts the restored keyboard style back.
            showApplyKeyboardPopup(themeStyle)
            container.removeView(previewView)
        }
    }

    private fun showThemePreviewOverlay(container: ViewGroup) {
        Analytics.logEvent(that, "preview_show")

        val previewView = LayoutInflater.from(that)
            .inflate(LayoutRes.layout_theme_preview_overlay, container, false)
        container.addView(previewView)

        previewView.setOnClickListener {}

        previewView.findViewById<View>(IdRes.btn_keep).setOnClickListener {
            Analytics.logEvent(that, "preview_apply")
            container.removeView(previewView)
            // Keeping the preview leads only to the conditional premium prompt.
            promptPremiumKeyboard()
        }

        previewView.findViewById<View>(IdRes.btn_more).setOnClickListener {
            Analytics.logEvent(that, "preview_more")
            if (that is IConfigBridge)
                (that as IConfigBridge).displayThemes("tryMore")
            container.removeView(previewView)
        }
    }

    /**
     * Requests the "keyboard" purchase only when bEP4premium is on and the "free_premium_v2"
     * display count is below cEP4premium. With a limit of 3, a count of 2 prompts and a count of 3
     * does not. Nothing happens if the activity is not a BillingClient.
     */
    private fun promptPremiumKeyboard() {
        val rc = getRemoteConfig()
        if (rc.getBoolean(RemoteConfig.bEP4premium) &&
            configurations.getDisplayedTime("free_premium_v2") < rc.getInt(RemoteConfig.cEP4premium)
        ) {
            if (that is BillingClient)
                (that as BillingClient).requestPurchase("keyboard")
        }
    }

    /**
     * Uses org.json getters, which throw on a missing or mistyped key. The "height" key feeds
     * keyboardLayout. OffsetHolder(0) is posted only after every field is set.
     */
    private fun applyKeyboardConfig(style: String) {
        val map = JSONObject(style)
        configurations.displaySymbols = map.getBoolean("displaySymbols")
        configurations.keyboardStyle = map.getInt("keyboardStyle")
        configurations.keyboardTextColor = map.getInt("keyboardTextColor")
        configurations.keyboardBackground = map.getInt("keyboardBackground")
        configurations.keyboardLayout = map.getInt("height")
        configurations.keyboardButtonColor = map.getInt("keyboardButtonColor")
        EventBus.getDefault().post(OffsetHolder(0))
    }

    // shows the restored keyboard style and offers to unlock the previewed one
    private fun showApplyKeyboardPopup(themeStyle: String) {
        // Captured before the restored style is applied, so a successful ad unlock can reapply it.
        val previous = configurations.currentKeyboardStyle
        val customized = configurations.restoredKeyboardStyle
        applyKeyboardConfig(customized)

        val pop = findViewById<ViewGroup>(IdRes.theme_preview_container)
        pop.removeAllViews()

        val view = LayoutInflater.from(that).inflate(LayoutRes.layout_popup_apply_keyboard, pop, false)

        view.findViewById<View>(IdRes.btn_apply).setOnClickListener {
            unlockKeyboardWithAd(pop, themeStyle, previous, it)
        }

        val dialogBar = view.findViewById<View>(IdRes.dialog_bar)
        val lp = dialogBar.layoutParams as ViewGroup.MarginLayoutParams
        val anchor = findViewById<View>(IdRes.inputAnchor)
        val location = intArrayOf(0, 0)
        anchor.getLocationOnScreen(location)
        // Puts the dialog bar 30 dp above the input anchor's screen Y. If dip2px gives 90 and the
        // anchor sits at y=1800, topMargin becomes 1710.
        lp.topMargin = location[1] - DisplayUtil.dip2px(that, 30f).toInt()
        dialogBar.layoutParams = lp

        pop.addView(view)

        // Tapping anywhere else on the popup dismisses it and may lead to the premium prompt.
        view.setOnClickListener {
            pop.removeAllViews()
            promptPremiumKeyboard()
        }
    }

    /**
     * Clears the popup before the ad. On APPLIED it reapplies the style captured before the popup,
     * and every status ends in the premium prompt check.
     */
    private fun unlockKeyboardWithAd(
        pop: ViewGroup,
        themeStyle: String,
        previous: String,
        view: View
    ) {
        pop.removeAllViews()
        Analytics.logEvent(that, "lock_keyboard_apply2")
        if (that is IConfigBridge) {
            (that as IConfigBridge).watchAdToUnlock("applyKeyboard", themeStyle, false) { r ->
                log("ep-> $r")
                if (r == IConfigBridge.Status.APPLIED) {
                    applyKeyboardConfig(previous)
                }
                promptPremiumKeyboard()
            }
        }
    }
}
