/*
 * Hosts the home screen: it opens the configuration, color, keyboard, theme, rating, tutorial and
 * unlock dialogs, and forwards EventBus events to mRemoteActivity after checking which interface
 * that activity implements. Color choices run as preview then commit: applyColorConfig posts live
 * color events and stores colorConfig, and applyColorSettings or restoreColors later saves or
 * undoes them, both using the cached keyboardStyle. Deferred work is kept in onAdClosedAction and
 * onResumeAction, which run once from onAdClosed and onResume and are then reset. onCreate
 * preloads campaign banners and routes the launch intent, onNewIntent routes later intents the
 * same way, and onResume preloads themes at a limited rate and runs pending actions.
 */
package com.ss.berris.home

import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import billing.BillingLogger
import billing.CampaignLogger
import billing.FreeMethodDialog
import billing.UnlockCheckout

import com.activeandroid.query.Select
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.flask.colorpicker.ColorPickerView
import com.google.android.play.core.review.ReviewManagerFactory
import com.talsavia.piping.keyboard.KeyboardStyle
import com.ss.aris.ColorStyle
import com.ss.aris.ConsoleConfig
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.pipes.impl.ScriptConvertor
import com.ss.arison.model.KeyboardChangeEvent
import com.ss.arison.model.NewThemeEvent
import com.ss.arison.model.TextColorEvent
import com.ss.arison.model.TextSizeEvent
import com.ss.arison.model.MethodPreview
import com.ss.arison.model.StringHolder
import com.ss.arison.plugins.PurchaseUnlockWidgetsEvent
import com.ss.berris.BaseBerrisLauncher
import com.ss.berris.BillingClient
import com.ss.berris.IContact
import com.ss.berris.IKeyboard
import com.ss.berris.IKeyboardV24
import com.ss.berris.ISystemWallpaper
import com.ss.berris.ITexture
import com.ss.berris.ITextureSize
import com.ss.berris.IWallpaper
import com.ss.berris.LongClickable
import com.ss.berris.StartInterstitialAdEvent
import com.ss.berris.ThemeArgs
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.accounts.RedeemTask
import com.ss.berris.ads.InterstitialHome
import com.ss.berris.ads.AdSlots
import com.ss.berris.analytics.Report
import com.ss.berris.configs.ColorOption
import com.ss.berris.configs.ColorPalette
import com.ss.berris.configs.ConfigImporter
import com.ss.berris.configs.HomeConfigDialog
import com.ss.berris.configs.InputMethodChangeEvent
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.configs.StartConfigEvent
import com.ss.berris.configs.ThemeUtils
import com.ss.berris.configs.contacts.DisableContactEvent
import com.ss.berris.configs.contacts.EnableContactEvent
import com.ss.berris.configs.values.KeyboardBackgroundColorEvent
import com.ss.berris.configs.values.KeyboardButtonColorEvent
import com.ss.berris.configs.values.KeyboardHeightEvent
import com.ss.berris.configs.values.KeyboardSoundEffectEvent
import com.ss.berris.configs.values.KeyboardStyleEvent
import com.ss.berris.configs.values.KeyboardSymbolsEvent
import com.ss.berris.configs.values.KeyboardTextColorEvent
import com.ss.berris.configs.values.KeyboardVibrateEvent
import com.ss.berris.events.PremiumChangedEvent
import com.ss.berris.events.WidgetsUnlockedEvent
import com.ss.berris.impl.Util
import com.ss.berris.market.Campaign
import com.ss.berris.market.CampaignDisplayer
import com.ss.berris.store.ApplyEarnPointsDialog
import com.ss.berris.store.ApplyRequest
import com.ss.berris.store.ApplyWatchDialog
import com.ss.berris.settings.BrowserLauncher
import com.ss.berris.themes.ResetEvent
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeStore
import com.ss.berris.themes.ThemesLoader
import com.ss.berris.tutorial.ColorTutorialDialog
import com.ss.berris.tutorial.ConsoleTutorialDialog
import com.ss.berris.tutorial.KeyboardTutorialDialog
import com.ss.berris.tutorial.ResultWindow
import com.ss.berris.tutorial.TextSizeTutorialDialog
import com.ss.berris.tutorial.TtrlLogger
import com.ss.berris.tutorial.WidgetTutorialDialog
import com.ss.berris.tutorial.WindowConfigDialog
import com.ss.common.Logger
import com.ss.common.WrapImageLoader

import config.AFC

import fcm.FcmPayload
import fcm.FirebaseMessageHandleActivity
import fcm.PushNotificationEvent

import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification
import indi.shinado.piping.bridge.IPushNotification
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.bridge.ITutorialBridge
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory

import links.MarketLink

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import promo.free.FreeThemeDialog

import java.util.Date

class Home : InterstitialHome(),
        ICampaignBridge,
        IConfigBridge,
        ITutorialBridge {

    /**
     * Used only by restoreColors, as fallbacks when no text color is saved: textColor for BASE,
     * hintColor for THEME and warnColor for PIPE.
     */
    private val defaultColors = ConsoleConfig()

    /**
     * Banner URLs already requested by this activity instance, so a banner shared by several
     * campaign keys is requested once; it lives in memory only and starts empty for each new
     * instance.
     */
    private val preloadedBanners = HashSet<String>()

    /**
     * When mRemoteActivity is LongClickable and exposes a configView, a long press on that view
     * opens config(); returning true consumes the long click. With a null view or a remote of
     * another type, no listener is set.
     */
    override fun onThemeLoaded() {
        Logger.d(TAG, "onTargetCreated: ${mRemoteActivity?.javaClass?.name}")
        if (mRemoteActivity != null && mRemoteActivity is LongClickable) {
            val view = (mRemoteActivity as LongClickable).configView
            Logger.d(TAG, "view == null? ${view == null}")
            view?.setOnLongClickListener { view1 ->
                config()
                true
            }
        }
    }

    /**
     * On devices flagged by Util.isHWDevice the config screen opens directly as a ConfigFragment,
     * with arguments built from mRemoteActivity, which must be non-null here because of the !!; on
     * other devices a HomeConfigDialog is shown instead.
     */
    override fun config() {
        if (Util.isHWDevice) {
            val args = ThemeArgs()
            val args1 = args.buildArgs(this, mRemoteActivity!!, pluginSettingId ?: "")
            ConfigFragment.start(this, args1)
        } else {
            // The dialog reports -1 when it closes without a choice, which may only show the
            // CONFIG ad; any other value is passed to config(flag), so for example
            // IConfigBridge.WALLPAPER leads on to selectWallpaper().
            val onDismiss: (Int) -> Unit = {
                log("HomeConfigDialog dismiss->$it")
                if (it == -1) {
                    if (bridge.getBoolean(AFC.SHOW_AD_ON_CONFIG_DISMISS)) {
                        showAd(AdSlots.CONFIG)
                    }
                } else {
                    config(it)
                }
            }
            // An exception from show() is swallowed, so no dialog appears and onDismiss never
            // runs.
            try {
                HomeConfigDialog(this, onDismiss).show()
            } catch (e: Exception) {
            }

        }

    }


    /**
     * Pro devices get the theme list, then the remote flag NEW_CONSOLE_RETAINED picks the widget
     * tutorial dialog (not as a tutorial, and with a no-op callback), and otherwise the shop's
     * purchase flow opens.
     */
    override fun selectConsole() {
        if (Util.isProDevice) {
            displayThemes("pro_console")
        } else if (bridge.getBoolean(AFC.NEW_CONSOLE_RETAINED)) {
            WidgetTutorialDialog(this, false, adProvider).display(false) { _, _, _ -> }
        } else {
            ShopDialog(this).purchase()
        }
    }

    /**
     * Set only when the review API fails and the store page opens in a browser; onResume clears it
     * and shows the become-premium dialog when the user comes back.
     */
    private var rateUsPending = false
    /**
     * With forPremium the review flow starts at once. Otherwise a prompt is shown: OK starts the
     * review flow, which calls then itself, and any other way of closing the prompt calls
     * then(false).
     */
    override fun rateUs(forPremium: Boolean, then: (ok: Boolean) -> Unit) {

        if (forPremium) {
            report("rateUsForPremium")
            requestReview(then)
        }else {


            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_rate_to)
            dialog.show()

            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {

                // the review flow reports the result itself, so dismissing must not report a refusal
                dialog.setOnDismissListener {
                }

                dialog.dismiss()
                requestReview(then)
            }

            dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
                dialog.dismiss()
            }

            // This listener handles both btn_dismiss and a back press or outside tap, so every
            // close that does not come from OK reports false.
            dialog.setOnDismissListener {
                then(false)
            }
        }
    }

    /**
     * On success the Play in-app review flow is launched, and its completion counts as a positive
     * result: it shows the become-premium dialog and calls then(true). If the request fails, the
     * market page opens in a browser, rateUsPending is set for onResume, and then(true) follows
     * after the RATE_US ad.
     */
    private fun requestReview(then: (ok: Boolean) -> Unit) {
        report("rateUsStart")
        log("rateUs")
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            log("rateUs -> ${task.isSuccessful}")
            if (task.isSuccessful) {
                report("rateUsAPI")
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    log("rateUs -> complete")
                    report("rateUsComplete1")
                    showBecomePremiumDialog()
                    then(true)
                }
            } else {
                report("rateUsWeb")
                rateUsPending = true
                BrowserLauncher.openUrl(this, MarketLink.getUrl(this, packageName))
                showAdThen(AdSlots.RATE_US) {
                    report("rateUsComplete2")
                    then(true)
                }
            }
        }
    }

    /**
     * The dialog is not cancelable, so the user must answer yes or no. Yes starts the widget
     * tutorial and calls then(true) at once, without waiting for the tutorial to finish; no calls
     * then(false).
     */
    override fun startTutorial(then: (ok: Boolean) -> Unit) {

        TtrlLogger.logMessage(this, "show")

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_tutorial_start)
        dialog.setCancelable(false)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_yes).setOnClickListener {

            dialog.dismiss()
            TtrlLogger.logMessage(this, "start1")
            startWidgetTutorial()
            then(true)
        }

        dialog.findViewById<View>(R.id.btn_no).setOnClickListener {
            dialog.dismiss()
            then(false)
        }
    }

    /**
     * Runs the tutorial chain: widget, then console, then the typeface step in
     * showTypefaceSelector, which goes on to the result window and an interstitial. Clicks
     * reported by each step are added to clickCount.
     */
    private fun startWidgetTutorial() {
        WidgetTutorialDialog(this, true, adProvider).display(false) { applied, _, clicks ->
            TtrlLogger.logMessage(this, "apply_widget_$applied")
            clickCount += clicks
            log("click: $clickCount")
            ConsoleTutorialDialog(this, true, adProvider).display(false) { _, _, _ ->
                showTypefaceSelector(false)
            }
        }
    }

    /**
     * Shows four preset keyboard styles in a two-column grid. Picking one saves it through
     * saveKeyboardSettings and closes the dialog; the config button opens the keyboard section of
     * ConfigFragment instead.
     */
    override fun selectKeyboardStyle() {
        val tag = "select_keyboard"
        Report.report(this, tag)
        val list = listOf(
                KeyboardStyle(R.drawable.keyboard_blue, -3881788, 0, -870558209, 5, true, 0),
                KeyboardStyle(R.drawable.keyboard_green, -11287530, 0, -195903211, 2, true, 0),
                KeyboardStyle(R.drawable.keyboard_red, -9737365, 0, -188678144, 0, true, 0),
                KeyboardStyle(R.drawable.keyboard_yellow, -883862500, 0, -188632533, 3, true, 0))

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_keyboards)
        dialog.show()

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        val adapter = KeyboardStyleAdapter(list)
        // Every cell gets the full offset above it and half of it on each side, so neighbouring
        // cells are one full offset apart; at density 2 the 6dp offset becomes 12px, giving top 12
        // and left/right 6.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private val offset: Float = DisplayUtil.dip2px(this@Home, 6f)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

                outRect.top = offset.toInt()
                outRect.left = (offset / 2f).toInt()
                outRect.right = (offset / 2f).toInt()
            }
        })
        recyclerView.adapter = adapter

        // The click position indexes the same list that backs the adapter, so the selected style
        // always matches the tapped cell.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                dialog.dismiss()
                val style = list[i]
                saveKeyboardSettings(style)
            }
        })

        // Opens the keyboard section of the full settings while this dialog stays open; it uses
        // mRemoteActivity!! in the same way config() does.
        dialog.findViewById<View>(R.id.btn_config_keyboard).setOnClickListener {
            val args = ThemeArgs()
            val args1 = args.buildArgs(this, mRemoteActivity!!, pluginSettingId ?: "")
            ConfigFragment.start(this, args1, ConfigFragment.KEYBOARD_SECTION_ID)
        }
    }

    /**
     * Every field of the chosen style is saved before KeyboardChangeEvent(0) is posted, so the
     * handler that reconnects the input reads the new values.
     */
    private fun saveKeyboardSettings(style: KeyboardStyle) {
        configurations.setDisplaySymbols(style.displaySymbols)
        configurations.setKeyboardStyle(style.style)
        configurations.setKeyboardTextColor(style.textColor)
        configurations.setKeyboardBackground(style.background)
        configurations.setKeyboardLayout(style.layout)
        configurations.setKeyboardButtonColor(style.buttonColor)
        EventBus.getDefault().post(KeyboardChangeEvent(0))
    }

    override fun store() {
        ThemeStore.start(this)
    }

    /**
     * Each preview from the template list or the color picker goes through applyColorConfig, which
     * changes the screen at once and remembers the option in colorConfig. Done saves it; any other
     * close asks whether to keep the preview and either saves it or shows an ad and restores the
     * saved colors.
     */
    override fun selectColorTemplate(from: String) {

        val tag0 = "CT_${from}_"
        Report.report(this, "${tag0}show")

        // Cached because applyColorConfig and applyColorSettings both pick their keyboard branch
        // from this value.
        keyboardStyle = configurations.getKeyboardStyle()

        val dialog = Dialog(this, R.style.MGDialog_Translucent)
        dialog.setContentView(R.layout.dialog_select_color_template)

        // If the dialog cannot be shown, the method returns before any listener is attached.
        try {
            dialog.show()
        } catch (e: Exception) {
            return
        }
        val rv = dialog.findViewById<RecyclerView>(R.id.colorRecyclerView)
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val list = ColorPalette.getColorOptions()
        rv.adapter = ColorTemplateAdapter(list)
        rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                Report.report(this@Home, "${tag0}prv_rv")
                applyColorConfig(list[position])
            }
        })

        val picker = dialog.findViewById<ColorPickerView>(R.id.colorPicker)
        picker.addOnColorChangedListener {
            Report.report(this@Home, "${tag0}prv_picker")
            // The picker has a single color, so that one value fills all four fields of the
            // ColorOption.
            applyColorConfig(ColorOption(it, it, it, it))
        }
        dialog.findViewById<View>(R.id.btn_done).setOnClickListener {

            // the colors are saved here, so the dismiss must not ask again
            dialog.setOnDismissListener {
            }

            Report.report(this, "${tag0}select")
            applyColorSettings()
            dialog.dismiss()
        }

        // With a previewed option, a confirmation asks whether to keep it: yes saves it, while no
        // or cancel shows the COLOR_TEMPLATE ad and posts the saved colors again. Without a
        // preview, only the dismissal is reported.
        dialog.setOnDismissListener {

            if (colorConfig != null) {

                Report.report(this, "${tag0}dismiss0")
                AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert)
                    .setTitle(R.string.apply_color)
                    .setMessage(R.string.apply_color_content)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        applyColorSettings()
                    }.setNegativeButton(R.string.no) { _, _ ->
                        log("displayAd11")
                        showAd(AdSlots.COLOR_TEMPLATE)
                        restoreColors()
                    }.setOnCancelListener {
                        log("displayAd12")
                        showAd(AdSlots.COLOR_TEMPLATE)
                        restoreColors()
                    }.show()
            } else {
                Report.report(this, "${tag0}dismiss1")
            }
        }
    }

    /**
     * A single retry for the whole life of this activity instance, not one per call.
     */
    private var campaignRetried: Boolean = false
    /**
     * If campaignLoader is not ready, the call is repeated once after 1000 ms. For example, with a
     * null loader at t=0 the retry runs at t=1s and calls onFailed if the loader is still null;
     * any later call that finds it null fails at once, because the flag stays set.
     */
    override fun displayCampaign(parent: ViewGroup, key: String, from: String, index: Int, onSucceed: () -> Unit, onFailed: () -> Unit, onClicked: () -> Unit) {
        if (campaignLoader == null){
            log("CampaignHelper is null, retry = $campaignRetried")
            if (!campaignRetried){
                campaignRetried = true
                // Handler() binds to the looper of the calling thread, so the retry runs back on
                // that thread.
                Handler().postDelayed({
                    this@Home.displayCampaign(parent, key, from, index, onSucceed, onFailed, onClicked)
                }, 1000)
            } else {
                onFailed()
            }
        } else  {
            campaignLoader!!.showCampaignBanner(this, key, parent, index, from, onSucceed, onFailed, onClicked)
        }

    }

    /**
     * Banners are requested before the launch intent is routed, so a campaign opened from the
     * intent can already find its image in flight.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preloadCampaigns()
        handleIntent(intent)
    }

    /**
     * Cancels only the RedeemTask held in redeemer, which is the most recent one started by
     * redeem().
     */
    override fun onDestroy() {
        super.onDestroy()
        redeemer?.cancel()
    }

    fun start() {
    }

    /**
     * Intents delivered to a running instance go through the same routing as the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * action is checked before flag, and the first matching branch wins. Missing extras read as 0.
     * An intent that matches no branch tries the free-theme offer from "home", but only when no
     * dialog is showing.
     */
    private fun handleIntent(intent: Intent) {

        val flag = intent.getIntExtra("flag", 0)
        val action = intent.getIntExtra("action", 0)
        val themeId = intent.getIntExtra("themeId", 0)
        log("check action: $flag, $action, $themeId")
        if (action == RestartEvent.ACTION_APPLY_THEME) {
            val preview = intent.getStringExtra("preview")
            // A missing method defaults to "free" and a missing preview to an empty string before
            // onThemeApplied is called.
            val method = intent.getStringExtra("method") ?: "free"

            onThemeApplied(MethodPreview(method, preview ?: ""))
        } else if (action == RestartEvent.TUTORIAL) {
            // extraValues carries the tutorial click count as text; a null value sets clickCount
            // to 0, while a non-numeric value throws, is swallowed and leaves clickCount as it
            // was.
            try {
                val extraValues = intent.getStringExtra("extraValues")
                clickCount = extraValues?.toInt() ?: 0
            } catch (e: Exception) {
            }

            showTypefaceSelector(false)
        } else if (flag == FcmPayload.FLAG_UNLOCK_WIDGETS) {
            unlockWidgets()
        }else if (flag == FcmPayload.FLAG_THEMES_3) {
            displayThemes("push3")
        } else if (flag == FcmPayload.FLAG_THEMES_7) {
            displayThemes("push7")
        } else if (flag == FcmPayload.FLAG_SCRIPT) {
            executeScript(54)
        } else if (flag == FcmPayload.FLAG_FREE_THEME) {
            // The themeId must be non-zero, but it is not passed on; with from "push",
            // tryShowFreeTheme skips its interval check.
            if (themeId != 0) {
                tryShowFreeTheme("push")
            }
        }  else if (!isDialogShowing()) {
            tryShowFreeTheme("home")
        }
    }

    /**
     * Set by onRestartEvent while an ad is showing and run once by onAdClosed; a second restart
     * event before the ad closes replaces the first.
     */
    private var onAdClosedAction: () -> Unit = {  }

    /**
     * Last option previewed in the color dialog, read by the dismiss prompt and
     * applyColorSettings; null means nothing to save.
     */
    private var colorConfig: ColorOption? = null
    /**
     * Keyboard style read when the color dialog opens; style 3 gets a fixed text color of -1, and
     * every other style gets the template color on both the text and the buttons.
     */
    private var keyboardStyle: Int = 0

    private fun applyColorConfig(config: ColorOption) {
        colorConfig = config
        if (keyboardStyle == 3) {
            EventBus.getDefault().post(KeyboardButtonColorEvent(config.keyboardColor))
            EventBus.getDefault().post(KeyboardTextColorEvent(-1))
        } else {
            EventBus.getDefault().post(KeyboardTextColorEvent(config.keyboardColor))
            EventBus.getDefault().post(KeyboardButtonColorEvent(config.keyboardColor))
        }

        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.BASE, config.baseColor))
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.THEME, config.themeColor))
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.PIPE, config.pipeColor))
    }

    // sends the saved colors again to undo the preview
    private fun restoreColors() {
        // Re-posts the saved colors, falling back to a fresh ColorStyle background for the
        // keyboard buttons and to defaultColors for the three text types.
        val keyboardColors = ColorStyle()
        EventBus.getDefault().post(KeyboardButtonColorEvent(configurations.getKeyboardButtonColor(keyboardColors.backgroundColor)))
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.BASE,
                configurations.getTextColor(ITextureAris.ColorType.BASE, defaultColors.textColor)))
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.THEME,
                configurations.getTextColor(ITextureAris.ColorType.THEME, defaultColors.hintColor)))
        EventBus.getDefault().post(TextColorEvent(ITextureAris.ColorType.PIPE,
                configurations.getTextColor(ITextureAris.ColorType.PIPE, defaultColors.warnColor)))
    }

    /**
     * Returns without any effect when nothing was previewed. Otherwise it shows the COLOR_TEMPLATE
     * ad and saves the same keyboard and text colors that applyColorConfig posted, with the same
     * style-3 split.
     */
    private fun applyColorSettings() {
        val config = colorConfig ?: return
        log("displayAd13")
        showAd(AdSlots.COLOR_TEMPLATE)

        if (keyboardStyle == 3) {
            configurations.setKeyboardButtonColor(colorConfig!!.keyboardColor)
            configurations.setKeyboardTextColor(-1)
        } else {
            configurations.setKeyboardButtonColor(colorConfig!!.keyboardColor)
            configurations.setKeyboardTextColor(colorConfig!!.keyboardColor)
        }

        with(configurations) {
            setTextColor(ITextureAris.ColorType.BASE, config.baseColor)
            setTextColor(ITextureAris.ColorType.THEME, config.themeColor)
            setTextColor(ITextureAris.ColorType.PIPE, config.pipeColor)
        }
    }

    /**
     * Shown at most once, guarded by a stored preference. The flag is set and
     * PremiumChangedEvent(true) is posted before the dialog appears, so a second call returns at
     * once.
     */
    private fun showBecomePremiumDialog() {

        if (preferHelper.isBecomePremiumDisplayed())
            return
        preferHelper.setBecomePremiumDisplayed(true)
        EventBus.getDefault().post(PremiumChangedEvent(true))

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * If DIRECT_AD_TO_UNLOCK is on and "free_premium" has been shown fewer than DIRECT_AD_TIMES
     * times, ApplyWatchDialog opens and NONE is reported at once. Otherwise the earn-points dialog
     * decides: AD_DISABLED passes straight through, and other statuses may first wait for a CONFIG
     * ad.
     */
    override fun watchAdToUnlock(from: String, preview: String, isTheme: Boolean, then: (s: IConfigBridge.Status) -> Unit) {
        if (bridge.getBoolean(AFC.DIRECT_AD_TO_UNLOCK) && configurations.getDisplayedTime("free_premium") < bridge.getInt(AFC.DIRECT_AD_TIMES)) {
            ApplyWatchDialog(this, from).show()
            then(IConfigBridge.Status.NONE)
        } else {
            ApplyEarnPointsDialog(this, from, preview, ad = adProvider).showWithCallback { status ->
                log("watchAdToUnlock then $status")
                if (status == IConfigBridge.Status.AD_DISABLED) {
                    then(status)
                } else if (bridge.getBoolean("${AFC.GET_REWARD_ON_ADS_DISPLAYED}_$from")) {
                    log("GET_REWARD_ON_ADS_DISPLAYED == true")
                    displayAd(AdSlots.CONFIG) {
                        then(status)
                    }
                } else if (bridge.getBooleanForApp(this, "${AFC.WATCH_AD_SHOW_AD_ON_DISMISS}$from", true)) {
                    log("WATCH_AD_SHOW_AD_ON_DISMISS == true")
                    displayAd(AdSlots.CONFIG) {
                        then(status)
                    }
                } else {
                    then(status)
                }
            }
        }
    }

    /**
     * Each call replaces redeemer, so only the latest task is held and cancelled in onDestroy.
     */
    override fun redeem(code: String) {
        redeemer = RedeemTask(this)
        redeemer!!.redeem(code)
    }

    private var redeemer: RedeemTask? = null

    /**
     * Only a RecyclerView gets the theme list; for any other view nothing is set up and then is
     * not called.
     */
    override fun displayThemes(from: String, recyclerView: View, then: (found: Boolean) -> Unit) {
       if (recyclerView is RecyclerView) {
           CampaignDisplayer(this, preferHelper, null).setupThemeRecycler(billingManager, recyclerView, from, false, then)
       }
    }

    /**
     * The remote PLUGIN_LOCK_STYLE value chooses the picker; 1 and any unknown value both use
     * PluginSelectDialog, and style 2 also passes a handler that starts the widget purchase.
     */
    override fun selectPlugins(row: Int, col: Int, select: (value: Int, tuple: Boolean) -> Unit) {

        when (bridge.getInt(AFC.PLUGIN_LOCK_STYLE)) {
            1 -> PluginSelectDialog(row, this).show()
            2 -> PluginLockDialogStyle3(col, this, adProvider).display(select) {
                handlePurchase(false, "selectWidget")
            }

            3 -> PluginPicker(
                    row,
                    col,
                    this,
                    billingManager
            ).show(select)

            else -> PluginSelectDialog(row, this).show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the billing manager together with the activity; onResume resumes it again.
        billingManager.onPause()
    }

    /**
     * Order matters: billing resumes first, then themes are preloaded at a limited rate, and
     * onResumeAction runs once and is cleared, for example the result deferred by
     * showFreeMethodDialog when the user left to earn points. A pending rate-us fallback then
     * shows the become-premium dialog.
     */
    override fun onResume() {
        super.onResume()
        billingManager.onResume()
        preloadThemes()
        onResumeAction()
        onResumeAction = {}
        if (rateUsPending) {
            rateUsPending = false
            showBecomePremiumDialog()
        }
        reportAppliedThemesCount()
    }

    /**
     * Dispatches a config section; cb ignores every result, COLOR is shown without a callback, and
     * a flag that matches no case does nothing. SETTINGS and POPUP_WINDOW both need a non-null
     * mRemoteActivity.
     */
    override fun config(flag: Int) {
        val cb: (applied: Boolean, changed: Boolean, clicks: Int) -> Unit = { _, _, _ ->

        }
        when (flag) {
            IConfigBridge.WALLPAPER -> selectWallpaper()
            IConfigBridge.WIDGET -> WidgetTutorialDialog(this, false, adProvider).display(false, cb)
            IConfigBridge.CONSOLE -> ConsoleTutorialDialog(this, false, adProvider).display(false, cb)
            IConfigBridge.TEXT -> TextSizeTutorialDialog(this, false, adProvider).display(false, cb)
            IConfigBridge.RESULT -> ResultWindow(this, false, adProvider).display(false, cb)
            IConfigBridge.KEYBOARD -> KeyboardTutorialDialog(this, false, adProvider).display(false, cb)
            IConfigBridge.COLOR -> ColorTutorialDialog(this, false, adProvider).display(false)
            IConfigBridge.SETTINGS -> {
                showConfigAdOrNot(true)
                val args = ThemeArgs()
                val args1 = args.buildArgs(this, mRemoteActivity!!, pluginSettingId ?: "")
                ConfigFragment.start(this, args1)
            }
            IConfigBridge.POPUP_WINDOW -> WindowConfigDialog(this, mRemoteActivity!!).show()
        }
    }

    /**
     * Reuses the campaign card layout: the banner is hidden and the recycler shown with the theme
     * list. The recycler callback closes the dialog whatever value it receives, the CTA opens the
     * store while the dialog stays open, and cancel, by button or back press, shows the THEMES ad.
     */
    override fun displayThemes(from: String) {

        CampaignLogger.log(this, from + "_display")

        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_campaign_card)
        dialog.show()

        dialog.findViewById<TextView>(R.id.promotion_title).setText(R.string.apply_theme)
        dialog.findViewById<TextView>(R.id.promotion_content).setText(R.string.choose_fav_theme)
        dialog.findViewById<View>(R.id.promotion_banner).visibility = View.GONE
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.visibility = View.VISIBLE
        CampaignDisplayer(this, preferHelper, null).setupThemeRecycler(billingManager, recyclerView, from, false) {
            dialog.dismiss()
        }

        dialog.findViewById<TextView>(R.id.promotion_cta).apply {
            setText(R.string.more_themes)
        }.setOnClickListener {
            ThemeStore.start(this)
        }

        dialog.findViewById<TextView>(R.id.btn_cancel).apply {
            setText(R.string.cancel)
        }.setOnClickListener {
            dialog.dismiss()
            log("displayAd9")
            showAd(AdSlots.THEMES)
        }

        dialog.setOnCancelListener {
            log("displayAd10")
            showAd(AdSlots.THEMES)
        }
    }

    /**
     * Three branches chosen by remote flags. In the sign-in branch a set-default dialog is shown,
     * or only a log entry is written if the home status is already 1, and l is not called. The
     * earn-points branch shows the free method dialog while the display count is below the limit,
     * for example 2 of 3, and reports NONE once it reaches 3. With neither flag set, NONE is
     * reported.
     */
    private fun handleFreeMethod(from: String, l: (s: IConfigBridge.Status) -> Unit) {
        if (bridge.getBoolean(AFC.G_SIGN_IN_FEEDBACK)) {
            if (statusManager.getHomeStatus() == 1) {
                BillingLogger.log(this, from, "already_set_default")
            } else {
                FreeMethodDialog(this, from, FreeMethodDialog.TYPE_SET_DEFAULT).show()
            }
        } else if (bridge.getBoolean(AFC.GO_EARN_POINTS_IN_EXPLORER)) {
            val dayLimit = bridge.getInt(AFC.GO_EARN_POINTS_IN_EXPLORER_DAY_LIMIT)
            val times = configurations.getCampaignDisplayTimes("int_free_method")
            log("display free method: $times, $dayLimit")
            if (times < dayLimit) {
                showFreeMethodDialog(from, l)
                configurations.updateCampaignLastDisplayTime("int_free_method")
            } else {
                l(IConfigBridge.Status.NONE)
            }
        } else {
            l(IConfigBridge.Status.NONE)
        }
    }

    /**
     * GO_EARN_POINTS is held in onResumeAction until the user comes back to this activity; every
     * other result is reported as NONE at once.
     */
    override fun showFreeMethodDialog(name: String, then: (s: IConfigBridge.Status) -> Unit) {
        val dialog = FreeMethodDialog(this, name, FreeMethodDialog.TYPE_FREE_METHOD)
        dialog.setOnResult { status ->
            if (status == IConfigBridge.Status.GO_EARN_POINTS) {
                onResumeAction = { then(status) }
            } else {
                then(IConfigBridge.Status.NONE)
            }
        }
        dialog.show()
    }

    override fun isPremium(): Boolean {
        return preferHelper.isPremium()
    }

    /**
     * Premium users never see the direct-ad dialog.
     */
    override fun showDirectAdDialog(from: String) {
        if (!isPremium()) {
            ApplyWatchDialog(this, from).show()
        }
    }

    /**
     * A NONE result from ApplyRequest moves on to the free method flow; any other status goes
     * straight to the caller.
     */
    override fun applyForFree(from: String, preview: String, then: (s: IConfigBridge.Status) -> Unit) {
        ApplyRequest(this, from, preview).execute { status ->
            if (status == IConfigBridge.Status.NONE) {
                handleFreeMethod(from, then)
            } else {
                then(status)
            }
        }
    }

    /**
     * While an ad is showing, the restart is stored in onAdClosedAction and runs when the ad
     * closes; otherwise it runs at once.
     */
    @Subscribe
    fun onRestartEvent(event: RestartEvent) {
        Logger.d(TAG, "onRestartEvent: $isAdShowing")
        if (isAdShowing) {
            onAdClosedAction = {
                restart(event.action, event.preview, event.method)
            }
        } else {
            restart(event.action, event.preview, event.method)
        }
    }

    /**
     * The keyboard handlers below forward each value only when mRemoteActivity implements the
     * needed interface and ignore it otherwise. Several share the name onKeyboardStyleSet;
     * EventBus picks the method by event type, so the names do not matter.
     */
    @Subscribe
    fun onKeyboardSoundEffectEnabled(e: KeyboardSoundEffectEvent){
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardSoundEffectEnabled(e.value)
        }
    }

    @Subscribe
    fun onKeyboardTextColorSet(e: KeyboardTextColorEvent){
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardTextColor(e.value)
        }
    }

    @Subscribe
    fun onKeyboardStyleSet(e: KeyboardSymbolsEvent){
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).displaySymbols(e.value)
        }
    }

    @Subscribe
    fun onInputMethodChangeEvent(e: InputMethodChangeEvent) {
        if (mRemoteActivity is INotification) {
            (mRemoteActivity as INotification).switchIOHelper(e.value)
        }
    }

    /**
     * Button color needs IKeyboardV24, while the other keyboard setters only need IKeyboard.
     */
    @Subscribe
    fun onKeyboardButtonColorSet(e: KeyboardButtonColorEvent){
        if (mRemoteActivity is IKeyboardV24) {
            (mRemoteActivity as IKeyboardV24).setKeyboardButtonColor(e.value)
        }
    }

    @Subscribe
    fun onKeyboardStyleSet(e: KeyboardStyleEvent){
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardStyle(e.value)
        }
    }

    @Subscribe
    fun onKeyboardBackgroundColorSet(e: KeyboardBackgroundColorEvent){
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardBackgroundColor(e.value)
        }
    }

    @Subscribe
    fun onKeyboardHeightSet(e: KeyboardHeightEvent){
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardHeight(e.value)
        }
    }

    @Subscribe
    fun onKeyboardStyleSet(e: KeyboardVibrateEvent){
        if (mRemoteActivity is IKeyboard) {
            (mRemoteActivity as IKeyboard).setKeyboardVibrate(e.value)
        }
    }

    @Subscribe
    fun onDisableContactEvent(a: DisableContactEvent) {
        if (mRemoteActivity is IContact) {
            (mRemoteActivity as IContact).disableContactPipe()
        }
    }

    @Subscribe
    fun onEnableContactEvent(a: EnableContactEvent) {
        if (mRemoteActivity is IContact) {
            (mRemoteActivity as IContact).loadContactPipe()
        }
    }

    /**
     * Shows the payload in the remote pipe; tapping the notification starts
     * FirebaseMessageHandleActivity with the same payload.
     */
    @Subscribe
    fun onPushNotificationEvent(e: PushNotificationEvent) {
        val pipe = mRemoteActivity as IPushNotification
        pipe.displayNotification(e.payload.title, e.payload.message, e.payload.icon, e.payload.banner, e.style) {
            startActivity(FirebaseMessageHandleActivity.newIntent(this@Home, e.payload))
        }
    }

    @Subscribe
    fun onNotificationLifecycleReceived(event: NotificationLifecycleEvent) {
        if (mRemoteActivity is INotification) {
            Logger.d(TAG, "received notification")
            (mRemoteActivity as INotification).onNotificationLifecycleEvent(event)
        } else {
            Logger.d(TAG, "received notification but activity is not INotification")
        }
    }

    /**
     * Same forwarding as the lifecycle handler, but each received notification is also reported.
     */
    @Subscribe
    fun onNotificationReceived(event: NotificationEvent) {
        if (mRemoteActivity is INotification) {
            Logger.d(TAG, "received notification")
            Report.report(this, "notification_received")
            (mRemoteActivity as INotification).onNotificationEvent(event)
        } else {
            Logger.d(TAG, "received notification but activity is not INotification")
        }
    }

   @Subscribe
  fun onTextSizeChange(o: TextSizeEvent){
       if (mRemoteActivity is ITextureSize) {
          (mRemoteActivity as ITextureSize).setTextSize(o.value)
       }
   }

    @Subscribe
    fun onInputMethodChangeEvent(k: KeyboardChangeEvent) {
        // The settings post it with the chosen input method, the style picker with 0 (the
        // built-in keyboard): the input is connected again with the saved keyboard settings.
        onInputMethodChangeEvent(InputMethodChangeEvent(k.value))
    }

    /**
     * For an ITextureAris remote, BASE goes through the single-color ITexture setter and THEME and
     * PIPE through the typed setter. A remote that is only ITexture gets every type through its
     * one setter, so each color type lands on the same color.
     */
    @Subscribe
    fun onTextColorSet(t: TextColorEvent){
        if (mRemoteActivity is ITextureAris) {
            if (t.type == ITextureAris.ColorType.BASE) {
                (mRemoteActivity as ITexture).setTextColor(t.color)
            } else {
                (mRemoteActivity as ITextureAris).setTextColor(t.type, t.color)
            }
        } else if (mRemoteActivity is ITexture) {
            (mRemoteActivity as ITexture).setTextColor(t.color)
        }
    }

    /**
     * Acts only when premium changes from true to false. The support button opens an email and
     * closes the dialog; if BECOME_PREMIUM_ON_CANCELLED is on, closing the dialog applies the
     * stored restoredTheme again.
     */
    @Subscribe
    fun onPremiumChanged(p: PremiumChangedEvent) {
        if (!p.isPremium && p.wasPremium) {
            val d = Dialog(applicationContext, R.style.MGDialog)
            d.setContentView(R.layout.dialog_vip_cancelled)
            d.show()

            d.findViewById<View>(R.id.btn_contact_support).setOnClickListener {
                BrowserLauncher.sendEmail(this, "support@mail.example", "Premium has been cancelled", "")
                d.dismiss()
            }

            if (bridge.getBoolean(AFC.BECOME_PREMIUM_ON_CANCELLED)){
                d.setOnDismissListener {
                    val themeId = configurations.restoredTheme
                    ConfigImporter.applyTheme(this, themeId, "")
                }
            }
        }
    }

    /**
     * Unless KEEP_THEME_ON_UNLOCK is set, the theme from R.integer.theme_id is applied and the
     * activity restarts with it.
     */
    @Subscribe
    fun onPurchaseUnlockWidgets(event: PurchaseUnlockWidgetsEvent) {
        if (!bridge.getBoolean(AFC.KEEP_THEME_ON_UNLOCK)) {
            val theme = configurations.applyTheme(resources.getInteger(R.integer.theme_id))
            ThemeUtils.restartWithTheme(this, theme)
        }
    }

    @Subscribe
    fun onStartConfig(event: StartConfigEvent) {
        config(event.value)
    }

    /**
     * Every StringHolder posted on the bus is treated as a wallpaper value.
     */
    @Subscribe
    fun onWallpaperSelected(wallpaper: StringHolder) {
        applyWallpaper(wallpaper.value)
    }

    /**
     * An IWallpaper remote draws its own wallpaper. A value that parses as an int, such as
     * "-16777216", is used as a color: it becomes the background of a HorizontalScrollView parent
     * or a ColorDrawable in the view. Other strings containing the remote's package name load the
     * remote's defaultWallpaper resource, and anything else goes to the image loader.
     */
    private fun applyWallpaper(wallpaper: String) {
        if (mRemoteActivity is IWallpaper) {

            val target = (mRemoteActivity as IWallpaper).wallpaperView

            try {
                val color = Integer.parseInt(wallpaper)
                val parent = target.parent
                if (parent is HorizontalScrollView) {
                    parent.setBackgroundColor(color)
                } else {
                    target.setImageDrawable(ColorDrawable(color))
                }
            } catch (e: NumberFormatException) {
                if (wallpaper.contains((mRemoteActivity as Activity).packageName)) {
                    val defaultWallpaper = (mRemoteActivity as IWallpaper).defaultWallpaper
                    target.setImageResource(Integer.parseInt(defaultWallpaper.replace("drawable://", "")))
                } else {
                    WrapImageLoader.getInstance().displayImage(wallpaper, target)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // Without IWallpaper the system wallpaper is set. The optional coverView stays visible
            // while the work runs and is hidden once the bitmap is set or loading fails.
            var target: View? = null


            if (mRemoteActivity is ISystemWallpaper) {
                target = (mRemoteActivity as ISystemWallpaper).coverView
            }
            val displayMetrics = resources.displayMetrics

            target?.visibility = View.VISIBLE
            try {
                val color = Integer.parseInt(wallpaper)
                // A color value is turned into a bitmap the size of the display filled with that
                // color, so "-1" gives a full-screen bitmap of that one color.
                val image = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(image)
                canvas.drawColor(color)

                setWallpaperBitmap(image) { target?.visibility = View.GONE }
            } catch (e: Exception) {
                log("loading: $wallpaper")
                WrapImageLoader.getInstance().loadImage(wallpaper, object : WrapImageLoader.OnImageLoadCallback {
                    override fun onImageLoaded(bitmap: Bitmap) {
                        log("loaded: $wallpaper")
                        setWallpaperBitmap(bitmap) { target?.visibility = View.GONE }
                    }

                    override fun onFailed() {
                        target?.visibility = View.GONE
                    }
                })
            }

        }
    }

    /**
     * WallpaperManager.setBitmap runs on a new thread; the Handler is created on the calling
     * thread, so onFinished runs back on that thread after the bitmap is set.
     */
    private fun setWallpaperBitmap(bitmap: Bitmap, onFinished: () -> Unit) {
        val hander = Handler()
        object : Thread() {
            override fun run() {
                super.run()
                val wpm = WallpaperManager.getInstance(this@Home)
                wpm.setBitmap(bitmap)
                hander.post(onFinished)
            }
        }.start()
    }

    @Subscribe
    fun onUserLoginRequestEvent(loginRequestEvent: LoginRequestEvent) {
        LoginActivity.start(this, loginRequestEvent.from)
    }

    /**
     * Hides the loading view whatever the result. Purchases and earned points need no further step
     * here; PURCHASE_FAILED and any other result both go to handleFreeMethod, and both of their
     * callbacks do nothing.
     */
    private fun handlePurchase(isOneTime: Boolean, from: String) {
        verify(isOneTime, from) {
            showLoading(false)
            when (it) {
                BillingClient.PurchaseResult.PURCHASED_VIP -> {

                }
                BillingClient.PurchaseResult.PURCHASED_SINGLE -> {

                }
                BillingClient.PurchaseResult.EARN_POINTS -> {

                }
                BillingClient.PurchaseResult.PURCHASE_FAILED -> handleFreeMethod(from) {}
                else -> handleFreeMethod(from) { onFreeMethodClosed() }
            }
        }
    }

    /**
     * Shows loading, then after UnlockCheckout finishes marks the widgets unlocked and posts
     * WidgetsUnlockedEvent for listeners.
     */
    private fun unlockWidgets() {
        showLoading(true)
        UnlockCheckout(this, "unlock").start {
            preferHelper.markWidgetUnlocked()
            EventBus.getDefault().post(WidgetsUnlockedEvent())
        }
    }

    /**
     * Sets the system-wallpaper background back to color 0, which is fully transparent, after the
     * preview.
     */
    override fun onColorPickerDismissed() {
        super.onColorPickerDismissed()

        (mRemoteActivity as? ISystemWallpaper)?.let { it.backgroundView().setBackgroundColor(0) }
    }

    /**
     * Previews the picked color live on the system-wallpaper background view.
     */
    override fun onColorPreview(color: Int) {
        super.onColorPreview(color)

        (mRemoteActivity as? ISystemWallpaper)?.let { it.backgroundView().setBackgroundColor(color) }
    }

    /**
     * The stored action runs once and is then replaced with a no-op, so a later ad close does not
     * repeat a restart.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        onAdClosedAction.invoke()
        onAdClosedAction = {}
    }

    private var onResumeAction: () -> Unit = {}

    /**
     * Resets the remote launcher when it is a BaseBerrisLauncher, and restarts in every case.
     */
    @Subscribe
    fun onResetEvent(p: ResetEvent){
        if (mRemoteActivity is BaseBerrisLauncher) {
            (mRemoteActivity as BaseBerrisLauncher).reset()
        }

        restart()
    }

    /**
     * The per-source switch "show_gpit_<from>" defaults to true; the source is prefixed with
     * "EPEvent_" only for logging.
     */
    @Subscribe
    fun onStartInterstitialAd(e: StartInterstitialAdEvent) {
        log("displayAd7, ${e.from}")
        if (bridge.getBooleanForApp(this, "show_gpit_${e.from}", true)){
            displayInterstitialAd(e.weight, "EPEvent_${e.from}", e.showGoPremiumAfterAds)
        }
    }

    /**
     * Only a SUCCEED result optionally shows the go-premium prompt and then calls onAdClosed()
     * directly, which also runs any pending onAdClosedAction; other results are only logged.
     */
    private fun displayInterstitialAd(weight: Int, from: String, showGoPremiumAfterAds: Boolean) {
        displayAd(weight) {
            log("try display ad from $from -> $it, $showGoPremiumAfterAds")
            BillingLogger.log(this, from, "ad_$it")
            if (it == InterstitialHome.AdResult.SUCCEED) {
                if (showGoPremiumAfterAds){
                    log("showGoPremiumAfterAds2")
                    maybeShowGoPremium()
                }
                onAdClosed()
            }
        }
    }

    /**
     * The index is turned into script text by ScriptConvertor and runs only when the remote can
     * execute scripts.
     */
    private fun executeScript(scriptIndex: Int) {
        if (mRemoteActivity is IScriptExecutor) {
            log("executing...$scriptIndex")
            (mRemoteActivity as IScriptExecutor).execute(ScriptConvertor.getScript(scriptIndex, ""))
        }
    }

    @Subscribe
    fun onInstantRunChanged(irce: InstantRunChangeEvent) {
        if (mRemoteActivity is IInstantRun) {
            (mRemoteActivity as IInstantRun).updateInstantRuns()
        }
    }

    /**
     * Running total of clicks across the tutorial steps; a TUTORIAL intent can set a starting
     * value from its extras.
     */
    private var clickCount: Int = 0

    /**
     * After the typeface step, the result window may be dismissed only when no typeface was
     * applied; when it closes, an interstitial with the go-premium prompt is requested under the
     * "tutorial" source.
     */
    private fun showTypefaceSelector(dismissable: Boolean){
        TextSizeTutorialDialog(this, true, adProvider).display(dismissable) { applied, _, clicks ->
            TtrlLogger.logMessage(this, "apply_typeface_$applied")
            clickCount += clicks
            log("click: $clickCount")
            ResultWindow(this, true, adProvider).display(!applied) { _, _, _ ->
                displayInterstitialAd(AdSlots.CONFIG, "tutorial", true)
            }
        }
    }

    private fun onFreeMethodClosed() {}

    /**
     * times counts whole intervals since the last recorded display and is -1 when none is
     * recorded. Since && binds tighter than ||, "push" alone is enough. Otherwise each interval
     * bucket shows once: with a 24h interval and a last display 50h ago, times is 2 and the key
     * "display_free_theme2" allows a single display.
     */
    private fun tryShowFreeTheme(from: String){
        val interval = AFC().getInt(AFC.THEME_FREE_DISPLAY_INTERVAL_HOUR)
        val intervalInMillis = interval * DateUtils.HOUR_IN_MILLIS
        val lastDisplayTime = preferHelper.getThemeFreeDisplayTime()
        val times = if (lastDisplayTime == 0L) -1 else ((System.currentTimeMillis() - lastDisplayTime) / intervalInMillis).toInt()
        log("tryDisplayFreeTheme -> $times")

        if (from == "push" || times >= 0 && configurations.isFirstTimeUsing("display_free_theme$times")) {
            FreeThemeDialog(this, from).show()
        }
    }

    /**
     * Only http or https banners not requested before are passed to the image loader; the
     * callbacks only log.
     */
    private fun preloadCampaign(key: String) {
        for (campaign in Campaign.loadCampaigns(this, key)) {
            if (!campaign.banner.startsWith("https://") && !campaign.banner.startsWith("http://")
                    || preloadedBanners.contains(campaign.banner)) {
                continue
            }
            preloadedBanners.add(campaign.banner)
            log("preloading: $key -> ${campaign.banner}")
            WrapImageLoader.getInstance().loadImage(campaign.banner, object : WrapImageLoader.OnImageLoadCallback {
                override fun onImageLoaded(bitmap: Bitmap) {
                    log("preloaded: ${campaign.banner}")
                }

                override fun onFailed() {}
            })
        }
    }

    /**
     * Requests the banners of all seven campaign keys in turn, at activity creation.
     */
    private fun preloadCampaigns() {
        preloadCampaign(AFC.CAMPAIGN_HOME)
        preloadCampaign(AFC.CAMPAIGN_THEMES)
        preloadCampaign(AFC.CAMPAIGN_WIDGETS)
        preloadCampaign(AFC.CAMPAIGN_CONSOLE)
        preloadCampaign(AFC.CAMPAIGN_KEYBOARD)
        preloadCampaign(AFC.CAMPAIGN_SETTINGS)
        preloadCampaign(AFC.CAMPAIGN_STORE)
    }

    /**
     * Skips when fewer than PRELOAD_THEMES_INTERVAL minutes have passed since the last check, for
     * example 90 against 120. Otherwise it asks the server for themes updated after the newest
     * local one and saves only the new ones.
     */
    private fun preloadThemes() {
        val lastPreloadTime = preferHelper.getLastThemesCheckTime()
        val minutes = (System.currentTimeMillis() - lastPreloadTime) / 60000L
        val interval = bridge.getInt(AFC.PRELOAD_THEMES_INTERVAL)
        log("preload: $minutes, $interval")
        if (minutes < interval) {
            log("do not preload themes")
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // The newest local lastUpdateTime up to now is the lower bound; an empty table gives
        // Date(0), so every theme is fetched.
        val themes = Select().from(Theme2::class.java).where("lastUpdateTime < ?", currentTimeMillis)
                .orderBy("lastUpdateTime DESC").execute<Theme2>()
        val lastUpdateTime = if (themes.isEmpty()) 0L else themes[0].lastUpdateTime
        val date = Date(lastUpdateTime)
        log("preload themes: $date")
        ThemesLoader.reportLoading(this, "home")
        SaasFactory.getThemes(this).greaterThan("updatedAt", date)
                .orderByDescending("updatedAt").find(object : IFoundCallback {
                    override fun found(list: List<ISObject>?) {
                        // The check time is updated on every answer, even an empty one; onFailed
                        // leaves it, so the next resume tries again.
                        preferHelper.updateThemesCheckTime()
                        if (list != null && list.isNotEmpty()) {
                            log("found ${list.size}")
                            var first: Theme2? = null
                            var names = ""
                            for (obj in list) {
                                val theme = Theme2(obj)
                                log("found: ${theme.name}")
                                // The server list is sorted newest first, so first holds the
                                // newest theme whether or not it was new.
                                if (first == null) {
                                    first = theme
                                }
                                // Only new themes are saved and added to names, for example
                                // "A;B;".
                                if (theme.isNew) {
                                    theme.save()
                                    names = names + theme.name + ";"
                                }
                            }
                            log("has new themes")
                            // New names are recorded only when the local table had themes before
                            // this query.
                            if (themes.size != 0) {
                                configurations.addNewThemes(names)
                            }
                            // The newest theme is marked and announced with NewThemeEvent even
                            // when none of the fetched themes were new.
                            if (first != null) {
                                configurations.setHasNewThemes(first.themeId)
                                EventBus.getDefault().post(NewThemeEvent(first.serverId, first.themeId))
                            }
                        } else {
                            log("found zero")
                        }
                    }

                    override fun onFailed(error: String?) {}
                })
    }

    /**
     * Reports the applied-themes count at most once an hour after the stored time; a stored 0 is
     * treated as now, so that call reports nothing and stores nothing.
     */
    private fun reportAppliedThemesCount() {

        val tag = "report_applied_themes_count"
        var lastTime = configurations.getCampaignLastDisplayTime(tag)
        if (lastTime == 0L){
            lastTime = System.currentTimeMillis()
        }
        if (System.currentTimeMillis() - lastTime >= DateUtils.HOUR_IN_MILLIS){
            configurations.updateCampaignLastDisplayTime(tag)
            Report.report(this, "APCount_${Util.getDefaultFix()}_${configurations.getAppliedThemesCount()}")
        }
    }

}
