/*
 * Drives one plugin slot on the console. It builds the plugin's view inside a host from
 * PluginFactory, starts it, and locks it when the plugin is not free, nothing is selected and the
 * user has not purchased. Tapping the lock runs a chain of unlock offers: purchase, set as home
 * app, free-method dialog, rate us, login reward, rewarded ad or apply-for-free. RemoteConfig
 * flags and InternalConfigs display counters decide which offer appears. A successful unlock saves
 * this slot's plugin id in PluginSettings. When the other slot is still empty, it hands that slot
 * number on, usually as a PluginIndex event that the other slot's controller receives over
 * EventBus. config must be assigned before tryLock or unlock, and getDisplayView must run before
 * anything reads view.
 */
package com.ss.arison.plugins

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.ss.aris.open.console.Console
import com.ss.aris.open.util.Logger
import com.ss.arison.R
import com.ss.arison.multiple.PlaceholderMarker
import com.ss.berris.AdEvent
import com.ss.berris.DialogFactory
import com.ss.berris.BillingClient
import com.ss.berris.impl.AdClassNames
import com.ss.berris.analytics.Analytics
import com.ss.berris.premium.PremiumFlags
import analytics.RemoteConfig

import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.bridge.ITutorial
import indi.shinado.piping.config.InternalConfigs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Abstract base that also acts as the PluginHost2 for its host view; container is handed to the
 * host in getDisplayView and may be null.
 */
abstract class PluginController(val mContext: Context, val mConsole: Console, private val container: ViewGroup?) : PluginHost2 {

    lateinit var view: View
    lateinit var config: PluginInfo
    /**
     * Slot this controller fills. unlock pairs slot 1 with 2, and any other value with 1.
     */
    var slot = 0
    var isPaused = false
    /**
     * Stays null when getDisplayView receives -1, so later uses go through ?. or a null check.
     */
    private var pluginView: PluginHost? = null
    /**
     * Set only by the login dialog's positive button, so a login event unlocks the plugin only
     * when this controller asked for it.
     */
    private var waitingForLogin = false
    val settings = RemoteConfig()
    val configs = InternalConfigs(mContext)
    /**
     * Fixed at construction: true only if remote config enables the start tutorial and
     * tutorial_select_plugin is still first-time.
     */
    private val showTutorial: Boolean
    var index = -1
        private set

    /**
     * Refreshed by tryLock and by a PremiumFlags event with adsHidden set.
     */
    var isPremium = mContext is BillingClient && mContext.isPurchased()
        private set

    var isVisible = true
        private set

    /**
     * -1 means nothing is selected. tryLock locks only in that case, and release passes the value
     * to selectPlugins.
     */
    var selectedPlugin = -1

    val hostContext: Context
        get() = mContext

    /** The plugin's own view (from createView), read by the plugins under two names. */
    val contentView: View
        @JvmName("contentView") get() = view

    fun getContentView(): View = view

    init {
        showTutorial = settings.getBoolean(RemoteConfig.showPTutorialOnStart) && configs.isFirstTimeUsing("tutorial_select_plugin")
        // the value is read once here and not kept
        settings.getInt(RemoteConfig.campaignExit)
    }

    abstract fun createView(container: ViewGroup): View

    open fun getStepTag(): String = "STP-${hashCode()}"

    open fun isBlocked(): Boolean = false

    open fun lock() {
        logDebug("lock")
        logEvent("locked", "show")
        // Switches the host to its locked state, then wires the lock view; a tap on its text_area
        // starts the unlock flow.
        pluginView?.showLocked()

        val lock = pluginView?.lockView
        lock?.setOnClickListener(::onViewClicked)
        lock?.findViewById<View>(R.id.text_area)?.setOnClickListener(::onTextAreaClicked)
    }

    private fun onViewClicked(view: View) {}

    override fun release() {
        // The picker opens only when the context is both a DialogFactory and an IConfigBridge;
        // otherwise release does nothing.
        if (mContext is DialogFactory) {

            logEvent("config", "select")
            if (mContext is IConfigBridge) {
                logDebug("select: $selectedPlugin")
                (mContext as IConfigBridge).selectPlugins(slot, selectedPlugin) { pIndex, preview ->

                    logDebug("preview: $selectedPlugin, $pIndex")
                    // The callback fires for previews as well as final choices, and both apply the
                    // style to this slot at once.
                    if (preview) logEvent("preview", "$pIndex") else logEvent("select", "$pIndex")
                    if (selector != null) {
                        selector.applyStyle(slot, pIndex)
                    } else if (mConsole is PluginBridge) {
                        mConsole.applyStyle(slot, pIndex)
                    }
                }
            }
        }
    }

    open fun unregisterEvents() {
        EventBus.getDefault().register(this)
    }

    override fun getTitle() = getStepTag()

    override fun getConsole(): Console = mConsole

    open fun onDestroy() {
        // A lock still waiting in tryLock's Handler checks this flag and is skipped after destroy.
        destroyed = true
        EventBus.getDefault().unregister(this)
    }

    open fun onPause() {
        logDebug("onPause")
        isVisible = false
        isPaused = true
    }

    open fun onResume() {
        logDebug("onResume")
        isVisible = true
    }

    private var destroyed = false

    val selector = mConsole as? PluginBridge

    open fun onTerminalStart() {
        logDebug("onTerminalStart")

        // The startup hook runs before the transition hook; the default onTransitionEnd calls its
        // callback at once.
        onStartup()
        onTransitionEnd { }
    }

    /** The frame has finished showing. */
    open fun onTransitionEnd(then: () -> Unit) {
        then()
    }

    override fun getContext(): Context = mContext

    open fun changeIndex(index: Int) {
        // Stored first so getThemeColor returns the new value while the hooks below run.
        this.index = index
        pluginView?.setPluginIndex(index)
        setIndex(index)
    }

    /** The theme colour (the controller's index); the plugins take it under several names. */
    open fun setIndex(index: Int) {
        // The same index is passed to all three colour hooks, which are empty by default.
        setThemeColor(index)
        applyThemeColor(index)
        onColorChanged(index)
    }

    open fun setThemeColor(color: Int) {
    }

    open fun applyThemeColor(color: Int) {
    }

    open fun onColorChanged(color: Int) {
    }

    fun getThemeColor(): Int = index

    @Subscribe
    fun lockPlugin(event: PlaceholderMarker) {
        lock()
    }

    open fun setItemState(position: Int, state: Int) {
        pluginView?.setItemState(position, state)
    }

    @Subscribe
    fun onPluginUnlocked(event: PluginIndex) {
        // Only the controller whose slot matches the event unlocks. The tag "theOther" lacks
        // "purchase", so unlock's default callback would offer an ad for the remaining slot if it
        // is still empty.
        if (slot == event.index) {
            unlock("theOther")
        }
    }

    @Subscribe
    fun onPremiumChanged(event: PremiumFlags) {
        // Only a true adsHidden acts. The empty callback keeps this unlock from passing anything
        // on to the other slot.
        if (event.adsHidden) {
            isPremium = event.adsHidden
            unlock("purchase") { }
        }
    }

    @Subscribe
    fun onUserLoggedIn(event: UserLoginEvent) {
        if (event.user != null) {
            // The flag is cleared before unlocking, so a repeated login event cannot unlock twice.
            if (waitingForLogin) {
                waitingForLogin = false
                Analytics.trackWithValue(getContext(), "ULogin", "succeed")
                unlock("login") {
                    notifyUnlocked(if (slot == 1) 2 else 1)
                }
            }
        }
    }

    private fun onTextAreaClicked(view: View) {
        val reportTimes = configs.reportTimes
        // Counts 0 through 5 get their own event name, e.g. reportTimes 3 is tracked as
        // first3_unlock.
        if (reportTimes <= 5) {
            Analytics.track(mContext, "first${reportTimes}_unlock")
        }

        val show = settings.getBooleanForApp(mContext, RemoteConfig.setHomeToUnlockPlugin1st, false)
        // When purchase comes first, a purchase unlocks directly. A refusal falls back to the
        // set-home dialog (tag PF) on first use, otherwise to the other unlock options.
        if (settings.getBoolean(RemoteConfig.unlockPluginPremium1st)) {
            showLoginDialog("unlockWidget") {
                if (it) {
                    unlock("purchase")
                    EventBus.getDefault().post(PurchaseUnlockWidgetsEvent())
                } else if (show && configs.isFirstTimeUsing("tutorial_select_plugin")) {
                    setHomeAppToUnlock("PF")
                } else {
                    showUnlockOptions(true)
                }
            }
        } else {
            if (show && configs.isFirstTimeUsing("tutorial_select_plugin")) {
                setHomeAppToUnlock("P")
            } else {
                showUnlockOptions(false)
            }
        }
    }

    private fun showUnlockOptions(toApplyForFree: Boolean) {
        // A global switch can turn off every unlock option.
        if (AdClassNames.isUnlockDisabled()) {
            return
        }
        if (settings.getBoolean(RemoteConfig.applyForFreePlugin)) {
            // The icon comes from this slot's default plugin id, resolved through PluginRegistry.
            val icon = PluginRegistry.getPluginSlot(mContext.resources.getInteger(if (slot == 1) R.integer.slot1_default_id else R.integer.slot2_default_id))
            applyForFree(mContext, icon)
            return
        }
        if (mContext is IConfigBridge) {
            logEvent("locked", "go")
            // try each free way in turn, the ad is the last one
            if (!showFreeMethod(mContext) && !showSetHomeUnlock(mContext) && !showRateUs() && !showLoginReward(mContext)) {
                showUnlockAd(mContext, toApplyForFree)
            }
        }
    }

    private fun showSetHomeUnlock(context: Context): Boolean {
        // The default cap of 0 means this dialog never shows unless remote config raises it.
        if (configs.getCampaignDisplayTimes("set_home_unlock_dialog") < settings.getIntForApp(context, RemoteConfig.showSetHomeMax2, 0)) {
            logEvent("locked", "setH_show")
            configs.updateCampaignLastDisplayTime("set_home_unlock_dialog")
            setHomeAppToUnlock("PL2")
            return true
        }
        return false
    }

    private fun showRateUs(): Boolean {
        // The default cap of 1 allows one showing. The display time is recorded before the dialog
        // opens, so it counts even if the user leaves.
        if (configs.getCampaignDisplayTimes("rate_us_unlock_dialog") < settings.getIntForApp(mContext, RemoteConfig.showRateUsMax2, 1)) {
            configs.updateCampaignLastDisplayTime("rate_us_unlock_dialog")
            logEvent("locked", "RU_show")
            (mContext as IConfigBridge).rateUs(false) {
                logEvent("locked", "RU_$it")
                if (it) unlock("RU") { other -> notifyUnlocked(other) }
            }
            return true
        }
        return false
    }

    private fun showFreeMethod(context: Context): Boolean {
        val displayedTime = configs.getCampaignDisplayTimes("free_method_dialog")
        val i = settings.getIntForApp(context, RemoteConfig.showFreeMethodMax3, 0)
        logDebug("showFreeMethod: $displayedTime, $i")
        // The default cap of 0 keeps this offer off unless configured.
        if (displayedTime < i) {
            showFreeMethodDialog(context)
            return true
        }
        return false
    }

    private fun showFreeMethodDialog(context: Context) {
        context as IConfigBridge
        logEvent("locked", "FM_show")
        configs.updateCampaignLastDisplayTime("free_method_dialog")
        context.showFreeMethodDialog("PL2") {
            // Only GO_EARN_POINTS from a non-premium user leads on to the set-home offer; other
            // results end the flow.
            if (!isPremium && IConfigBridge.Status.GO_EARN_POINTS == it) {
                if (showSetHomeUnlock(context)) {
                }
            }
        }
    }

    private fun showLoginReward(context: Context): Boolean {
        // displayTime is whatever updateCampaignLastDisplayTime returns for this key.
        val displayTime = configs.updateCampaignLastDisplayTime("reward_as_free_method")
        val min = settings.getIntForApp(context, RemoteConfig.rewardAsFreeMethod, 2)
        // The dialog shows only when displayTime is min or min + 1; with the default min of 2,
        // that is 2 or 3.
        val willShow = settings.getBoolean(RemoteConfig.loginToUnlockPlugins) && displayTime >= min && displayTime < min + 2
        if (!willShow) return false
        Analytics.trackWithValue(getContext(), "ULogin", "show")

        val dialog = Dialog(getContext(), R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_log_in_to_unlock)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_positive).setOnClickListener { onLoginClicked(dialog, it) }
        dialog.findViewById<View>(R.id.btn_negative).setOnClickListener { onLoginCancelClicked(dialog, it) }
        return true
    }

    private fun onLoginClicked(dialog: Dialog, view: View) {
        waitingForLogin = true
        Analytics.trackWithValue(getContext(), "ULogin", "click")
        // Login is requested by event; the unlock happens later in onUserLoggedIn once a
        // UserLoginEvent with a user arrives.
        EventBus.getDefault().post(LoginRequestEvent(4))
        dialog.dismiss()
    }

    private fun onLoginCancelClicked(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * By default a true result unlocks under the from tag, then notifies the other slot if it is
     * still empty.
     */
    private fun setHomeAppToUnlock(from: String, then: (Boolean) -> Unit = { if (it) unlock(from) { other -> notifyUnlocked(other) } }) {
        val dialog = (mContext as DialogFactory).createDialog()
        dialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_set_default_home_free_unlock, null))
        // Not cancelable, so only the two buttons close it, and each button reports to then.
        dialog.setCancelable(false)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_negative)?.setOnClickListener { onSetHomeCancelClicked(dialog, then, it) }
        dialog.findViewById<View>(R.id.btn_positive)?.setOnClickListener { onSetHomeConfirmClicked(dialog, from, then, it) }
    }

    private fun onSetHomeCancelClicked(dialog: Dialog, then: (Boolean) -> Unit, view: View) {
        dialog.dismiss()
        then(false)
    }

    private fun onSetHomeConfirmClicked(dialog: Dialog, from: String, then: (Boolean) -> Unit, view: View) {
        dialog.dismiss()
        // then is called with the tutorial's result only when the console implements ITutorial;
        // otherwise the dialog just closes.
        if (mConsole is ITutorial) {
            (mConsole as ITutorial).goSetDefaultHomeApp(from) { then(it) }
        }
    }

    private fun applyForFree(context: Context, iconRes: Int) {
        context as IConfigBridge
        logEvent("locked", "A4F_show")
        context.applyForFree("plugin", "drawable://$iconRes") {
            // Any status other than APPLIED leaves the plugin locked.
            if (it == IConfigBridge.Status.APPLIED) {
                unlock("A4F")
            }
        }
    }

    open fun setTypeface3(typeface: Typeface) {
        pluginView?.setTypeface(typeface)
    }

    fun getDisplayView(pluginId: Int): View {
        logDebug("getDisplayView")
        // -1 skips the host: the plugin view gets a bare FrameLayout as parent, and the returned
        // view is the plugin's own.
        if (pluginId == -1) {
            view = createView(FrameLayout(getContext()))
            return view
        }

        pluginView = PluginFactory.create(pluginId)
        // The host is attached to this controller and the container before its root is handed to
        // createView as the parent.
        pluginView!!.attach(this, container)

        view = createView(pluginView!!.root)
        pluginView!!.setContentView(view)
        // With a host, the caller gets the host's display view, which wraps the plugin's content
        // view.
        return pluginView!!.displayView
    }

    open fun start2(then: () -> Unit) {
        logDebug("start")
        // With a host, startup waits until the host's own start finishes; without one, it runs at
        // once.
        if (pluginView != null) {

            pluginView?.onStart {

                onTerminalStart()
                then()
            }
        } else {
            onTerminalStart()
            then()
        }
    }

    open fun onStartup() {
        onStart()
    }

    open fun onStart() {
    }

    fun tryLock(showTutorial: Boolean) {
        isPremium = mContext is BillingClient && mContext.isPurchased()

        val handler = Handler()
        logDebug("tryLock: ${config.isFree}, $isPremium, $selectedPlugin, $destroyed")
        if (!config.isFree && selectedPlugin == -1 && !isPremium) {
            // The lock is applied 300 ms later on this thread's Handler.
            handler.postDelayed({ lockDelayed(showTutorial, handler) }, 300)
        }
    }

    private fun lockDelayed(showTutorial: Boolean, handler: Handler) {
        // The controller may have been destroyed during the delay.
        if (destroyed) {
            return
        }
        lock()

        // The tutorial needs both the construction-time flag and the caller's flag, and appears
        // 500 ms after the lock.
        if (this.showTutorial && showTutorial) {
            handler.postDelayed({ showTutorialDelayed() }, 500)
        }
    }

    private fun showTutorialDelayed() {
        displayTutorial()
    }

    private fun showUnlockAd(context: Context, toApplyForFree: Boolean) {
        context as IConfigBridge
        logEvent("locked", "unlock_show")
        context.watchAdToUnlock("unlock", "drawable://" + config.iconName, false) {
            logEvent("locked", "unlock_$it")

            if (it == IConfigBridge.Status.APPLIED) {
                unlock("unlock_apply")
            } else {
                // When the ad is not applied, callers that passed false get a purchase offer
                // instead.
                if (!toApplyForFree) {
                    showLoginDialog("unlockWidget") { accepted -> if (accepted) unlock("purchase") }
                } else if ("unlock" == "plugin") {
                    if (context is BillingClient) {
                        context.verify(false, "tooManyVideos") { }
                    }
                }
            }
        }
    }

    private fun showLoginDialog(from: String, then: (Boolean) -> Unit) {
        if (mContext is BillingClient)
            (mContext as BillingClient).verify(true, from) {
                // Both a single purchase and VIP count as accepted. If the context is not a
                // BillingClient, then is never called.
                then(it == BillingClient.PurchaseResult.PURCHASED_SINGLE || it == BillingClient.PurchaseResult.PURCHASED_VIP)
            }
    }

    /**
     * By default a tag containing "purchase" notifies the other slot directly, and any other tag
     * offers an ad to unlock it.
     */
    open fun unlock(reportValue: String, then: (Int) -> Unit = { if (reportValue.contains("purchase")) notifyUnlocked(it) else watchAdToUnlockOther(it) }) {
        logDebug("unlock $reportValue")
        logEvent(reportValue, "unlock")
        pluginView?.resetState()
        val pluginSettings = PluginSettings(mContext)
        // This slot is saved before checking the other one, so the controller that unlocks second
        // finds both slots filled.
        pluginSettings.setSlot(slot, config.pluginId)
        logDebug("update plugin, $slot, ${config.pluginId}")
        // A "premium" unlock saves the slot but never touches the other slot or calls then.
        if (reportValue != "premium") {
            val other = if (slot == 1) 2 else 1
            // Example: slot 1 unlocked with slot 2 empty calls then(2); the slot 2 controller
            // unlocking later sees slot 1 filled and logs "all".
            if (pluginSettings.getSlot(other) == -1) {
                then(other)
            } else {
                logEvent("unlock", "all")
                onUnlockDone()
            }
        }

        // Posted for every unlock, premium included.
        EventBus.getDefault().post(PluginPlaceholder(slot))
    }

    private fun watchAdToUnlockOther(slotIndex: Int) {
        if (mContext is IConfigBridge) {
            // Gives unlock1 or unlock2 as the ad placement and analytics tag.
            val type = "unlock$slotIndex"
            val icon = PluginRegistry.getPluginSlot(mContext.resources.getInteger(if (slotIndex == 1) R.integer.slot1_default_id else R.integer.slot2_default_id))
            // Apply-for-free replaces the ad when enabled, and its success unlocks only this
            // controller's own plugin.
            if (settings.getBoolean(RemoteConfig.applyForFreePlugin)) {
                applyForFree(mContext, icon)
                return
            }
            (mContext as IConfigBridge).watchAdToUnlock(type, "drawable://$icon", true) {
                logEvent("locked", "${type}_$it")
                if (it == IConfigBridge.Status.APPLIED) {
                    notifyUnlocked(slotIndex)
                } else {
                    // Any failed or skipped ad ends with a premium purchase offer for that slot.
                    if (it == IConfigBridge.Status.AD_NOT_DISPLAYED) {
                        EventBus.getDefault().post(AdEvent(AdEvent.typeNotDisplayed, type != "plugin_free"))
                    } else if (type == "plugin" && mContext is BillingClient) {
                        (mContext as BillingClient).verify(false, "tooManyVideos") { }
                    }
                    unlockPremiumOther(slotIndex)
                }
            }
        }
    }

    private fun unlockPremiumOther(unlockedPluginIndex: Int) {
        // The purchase offer is capped by the free_premium_v2 display count against cEP4premium.
        if (settings.getBoolean(RemoteConfig.bEP4premium)) {
            val displayTime = configs.getDisplayedTime("free_premium_v2")
            if (displayTime < settings.getInt(RemoteConfig.cEP4premium)) {
                if (mContext is BillingClient)
                    (mContext as BillingClient).requestPurchase("unlock$unlockedPluginIndex")
            }
        }
    }

    private fun notifyUnlocked(otherPluginIndex: Int) {
        logDebug("doUnlockTheOther")
        // The other slot's controller picks this up in onPluginUnlocked.
        EventBus.getDefault().post(PluginIndex(otherPluginIndex))
        if (settings.getBoolean(RemoteConfig.bEP4premium)) {
            val displayTime = configs.getDisplayedTime("free_premium_v2")
            if (displayTime < settings.getInt(RemoteConfig.cEP4premium)) {
                if (mContext is BillingClient)
                    (mContext as BillingClient).requestPurchase("unlock$otherPluginIndex")
            }
        }
    }

    private fun onUnlockDone() {
    }

    private fun logDebug(msg: String) {
        Logger.d(javaClass.simpleName, msg)
    }

    private fun logEvent(category: String, value: String) {
        Analytics.trackInCategory(mContext, "PL4", category, value)
    }

    private fun displayTutorial(then: () -> Unit = {}) {
        logEvent("plugin", "tutorial")
        if (pluginView == null) {
            then()
            return
        }
        val ui = pluginView!!.iconView
        // The icon view's width sets the spotlight circle size.
        val height = ui.width.toFloat()

        // mContext is cast to Activity, so the tutorial needs an Activity context.
        val target = com.takusemba.spotlight.target.SimpleTarget.Builder(mContext as Activity)
                .setPoint(ui)
                .setShape(com.takusemba.spotlight.shape.Circle(height))
                .setTitle(mContext.getString(R.string.tutorial_plugin_more_title))
                .setDescription(mContext.getString(R.string.tutorial_plugin_more_content))
                .build()

        com.takusemba.spotlight.Spotlight.with(mContext)
                .setOverlayColor(R.color.background)
                .setDuration(200L)
                .setAnimation(DecelerateInterpolator(2f))
                .setTargets(target)
                .setOnSpotlightStateListener { then() }
                .setClosedOnTouchedOutside(true)
                .start()
    }
}
