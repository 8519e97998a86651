package com.ss.arison.multiple

import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.IdRes
import com.ss.arison.model.CountHolder
import com.ss.arison.model.IndexHolder
import com.ss.arison.model.LabelHolder
import com.ss.arison.model.PluginsHolder
import com.ss.arison.plugins.IPluginSetting
import com.ss.arison.plugins.PluginBridge
import com.ss.arison.plugins.PluginController
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginHost
import com.ss.arison.plugins.PluginHost2
import com.ss.arison.plugins.PluginRegistry
import com.ss.arison.plugins.PluginSettings
import com.ss.arison.widget.WidgetFactory
import com.ss.berris.BillingClient
import com.ss.berris.premium.PremiumFlags
import com.talsavia.piping.keyboard.KeyboardInputHelper
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The home-screen panels: the plugin slots 1-4 (the plugin stored for each in PluginSettings, or
 * the slot's default) and the console panel, a console widget (WidgetFactory index, stored as
 * consoleWidgetId) in a frame of the console style. The console widget enters when the start
 * goes on (proceedGoodToGo): the display widget attaches the feed and types the boot text, which
 * starts the session; with any other widget the boot text is run here. Then the launcher is ready.
 */
abstract class BasePluginsLauncher : BaseAnimatedLauncher(), PluginBridge, IPluginSetting {

    /**
     * Index slot - 1 gives the view id of slots 1 to 4.
     */
    private val slotIds = intArrayOf(IdRes.plugin_slot1, IdRes.plugin_slot2, IdRes.plugin_slot3, IdRes.plugin_slot4)
    /**
     * Keyed by slot number. Popped windows use slot 0 and are not kept here.
     */
    private val plugins = SparseArray<PluginController>()
    private var consoleWidget: ArisWidget? = null
    private var consoleView: View? = null
    private var consolePanel: PluginHost? = null
    /**
     * Set once the launcher is ready. Plugins added before then wait for proceedGoodToGo to start
     * them.
     */
    private var ready = false

    private val consoleHost = object : PluginHost2 {
        override fun getTitle() = "CONSOLE"

        override fun getConsole(): Console = this@BasePluginsLauncher

        override fun getContext(): Context = that

        // The frame's icon: choose another console widget
        override fun release() {
            (that as? IConfigBridge)?.selectConsole()
        }
    }

    override fun onInitCreate() {
        super.onInitCreate()
        // Guarded, because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        attachConsoleWidget(configurations.consoleWidgetId)
        setupPlugins(configurations.showPlugins(), getConsoleStyle())
        setupTypeface(typeface)
        setupThemeColor(themeTextColor)
    }

    override fun proceedGoodToGo() {
        // Plugins built during init start here, since ready was still false when they were added.
        for (i in 0 until plugins.size()) startPlugin(plugins.valueAt(i))
        enterConsoleWidget {
            // A display widget has set displayView and typed the boot text itself; otherwise the
            // boot text is typed here before the launcher is ready.
            if (displayView != null) onLauncherReady() else displayInitText { onLauncherReady() }
        }
    }

    override fun onLauncherReady() {
        super.onLauncherReady()
        ready = true
        // No ad is placed in the bottom container, so the bottom goes to the widget.
        if ((getBottomContainer()?.childCount ?: 0) == 0) allAdsNotAvailable()
    }

    private fun attachConsoleWidget(index: Int) {
        // The old widget is destroyed before the new one is created.
        consoleWidget?.onDestroy()
        val widget = WidgetFactory.create(index)
        widget.onCreate(that, this)
        consoleWidget = widget
        // The container is passed to getView; frameConsole then moves the view into a frame.
        consoleView = widget.getView(findViewById(IdRes.console_container))
        frameConsole(getConsoleStyle())
    }

    /** Puts the console widget's view into a new frame of the style. */
    private fun frameConsole(style: Int) {
        val container = findViewById<ViewGroup>(IdRes.console_container)
        val view = consoleView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        val panel = PluginFactory.create(style)
        panel.setup(consoleHost, container)
        // wrap returns the framed view, and that is what goes into the container.
        container.addView(panel.wrap(view))
        panel.setTypeface(typeface)
        panel.setTextColor(themeTextColor)
        consolePanel = panel
    }

    private fun enterConsoleWidget(then: () -> Unit) {
        // Nothing happens until a frame exists. The widget enters only after the frame has
        // started.
        consolePanel?.start { consoleWidget?.enter(then, true) }
    }

    private fun setupPlugins(show: Boolean, style: Int) {
        val settings = PluginSettings(that)
        for (slot in 1..4) {
            val container = findViewById<ViewGroup>(slotIds[slot - 1])
            // With show false the slots are hidden and no plugin is built.
            container.visibility = if (show) View.VISIBLE else View.GONE
            if (show) attachPlugin(slot, settings.getSlot(slot), style)
        }
    }

    /** Builds the plugin for the slot (-1: the slot's default) in a frame of the console style. */
    private fun attachPlugin(slot: Int, id: Int, style: Int) {
        val container = findViewById<ViewGroup>(slotIds[slot - 1])
        // The old controller is destroyed before its views are removed and replaced.
        plugins[slot]?.onDestroy()
        container.removeAllViews()
        plugins.put(slot, addPlugin(slot, id, style, container))
    }

    /** Builds the plugin in a frame of the style into the container, styled as the console. */
    protected fun addPlugin(slot: Int, id: Int, style: Int, container: ViewGroup): PluginController {
        val plugin = PluginRegistry.createPlugin(slot, id, that, this, container)
        // The controller's EventBus registration (the method is named so in the controller)
        plugin.unregisterEvents()
        container.addView(plugin.getDisplayView(style))
        plugin.setTypeface3(typeface)
        plugin.changeIndex(themeTextColor)
        // Once ready, a new plugin starts at once; before that, proceedGoodToGo starts it.
        if (ready) startPlugin(plugin)
        return plugin
    }

    /** Shows the plugin; the one in slot 1 may show the "more plugins" tutorial when it locks. */
    private fun startPlugin(plugin: PluginController) {
        // Only the plugin in slot 1 passes true to tryLock.
        plugin.start2 { plugin.tryLock(plugin.slot == 1) }
    }

    private fun destroyPlugins() {
        for (i in 0 until plugins.size()) plugins.valueAt(i).onDestroy()
        // Cleared so that later loops never reach destroyed controllers.
        plugins.clear()
    }

    open fun getBottomContainer(): ViewGroup? = findViewById(IdRes.bottom_container)

    open fun getConsoleStyle(): Int = configurations.consoleStyle

    open fun isWidgetAttached(): Boolean = false

    /** Called when no ad fills the bottom container. */
    open fun allAdsNotAvailable() {
    }

    /** 0: the launcher's own keyboard; 1: the system input method. */
    open fun keyboardType(): Int = if (mIOHelper is KeyboardInputHelper) 0 else 1

    /** Runs then once the item is bought. */
    open fun purchase(from: String, then: () -> Unit) {
        (that as? BillingClient)?.verify(false, from) {
            // A single purchase and VIP both run then; any other result does nothing.
            if (it == BillingClient.PurchaseResult.PURCHASED_SINGLE || it == BillingClient.PurchaseResult.PURCHASED_VIP) then()
        }
    }

    open fun setupTypeface(typeface: Typeface) {
        for (i in 0 until plugins.size()) plugins.valueAt(i).setTypeface3(typeface)
        consolePanel?.setTypeface(typeface)
    }

    /** A font previewed in the typeface tutorial (the default one on its reset): the console shows it. */
    @Subscribe
    fun onFontPreviewed(font: LabelHolder) {
        // font.value is an asset path. The face is kept in typeface so frames built later get it
        // too.
        typeface = Typeface.createFromAsset(that.assets, font.value)
        displayView?.setTypeface(typeface)
        resultView?.setTypeface(typeface)
        // Views that are null are skipped.
        for (view in arrayOf(inputDisplay, indicator, inputDisplayHint)) view?.typeface = typeface
        setupTypeface(typeface)
    }

    open fun setupThemeColor(colorPrimary: Int) {
        for (i in 0 until plugins.size()) plugins.valueAt(i).changeIndex(colorPrimary)
        consolePanel?.setTextColor(colorPrimary)
        consoleWidget?.setTextColor(colorPrimary)
    }

    override fun setTextColor(type: ITextureAris.ColorType, color: Int) {
        super.setTextColor(type, color)
        // THEME retints every plugin, the console frame and the widget.
        if (type == ITextureAris.ColorType.THEME) setupThemeColor(color)
        // the frames' bar and background colours, kept by the settings
        else if (type == ITextureAris.ColorType.TERMINAL_BAR || type == ITextureAris.ColorType.TERMINAL_BACKGROUND) setupThemeColor(themeTextColor)
    }

    /** A console style chosen (or previewed): the console and the plugins get frames of it. */
    @Subscribe
    open fun onConsoleStyleChanged(event: CountHolder) {
        // Here event.count is the style index.
        frameConsole(event.count)
        // An empty callback, so the widget is not entered again.
        consolePanel?.start { }
        for (i in 0 until plugins.size()) {
            val plugin = plugins.valueAt(i)
            // Each plugin is rebuilt with its chosen id in the new style. attachPlugin puts it
            // back under the same slot key, which replaces the entry and keeps the size, so the
            // loop stays in step.
            attachPlugin(plugin.slot, plugin.selectedPlugin, event.count)
        }
    }

    /** Another console widget chosen: it replaces the current one (and its feed). */
    @Subscribe
    fun onConsoleWidgetChanged(event: IndexHolder) {
        // The old feed is stopped and cleared so that the new widget can attach its own.
        displayView?.stop()
        displayView = null
        attachConsoleWidget(event.index)
        // The new widget did not exist when setupThemeColor last ran, so it gets the theme colour
        // here.
        consoleWidget?.setTextColor(themeTextColor)
        enterConsoleWidget { }
    }

    @Subscribe
    fun onPluginsShown(event: PluginsHolder) {
        // All plugins are destroyed before the slots are built again, shown or hidden.
        destroyPlugins()
        setupPlugins(event.show, getConsoleStyle())
    }

    /** The plugins hear it themselves and unlock. */
    @Subscribe
    open fun onPremiumChangedEvent(event: PremiumFlags) {
    }

    /** Puts the plugin into the slot and keeps the choice. */
    override fun applyStyle(slot: Int, pluginId: Int) {
        // Saved first, since setupPlugins reads each slot from PluginSettings on the next build.
        PluginSettings(that).setSlot(slot, pluginId)
        attachPlugin(slot, pluginId, getConsoleStyle())
    }

    /** A plugin's own value (e.g. "agent_profile"), kept with the slot choices. */
    override fun sendCommand(key: String, value: String) {
        // Stored with the slot choices; query reads it back by the same key.
        PluginSettings(that).setString(key, value)
    }

    override fun query(key: String): String = PluginSettings(that).getString(key)

    override fun onPause() {
        super.onPause()
        for (i in 0 until plugins.size()) plugins.valueAt(i).onPause()
        consoleWidget?.onPause()
    }

    override fun onResume() {
        super.onResume()
        for (i in 0 until plugins.size()) plugins.valueAt(i).onResume()
        consoleWidget?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyPlugins()
        consoleWidget?.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
