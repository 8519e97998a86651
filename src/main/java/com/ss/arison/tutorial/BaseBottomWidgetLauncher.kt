/*
 * Adds an optional bottom widget to a plugins launcher: it hides the bottom container and fills a
 * placeholder view with a widget wrapped by a console plugin. The widget is attached only after
 * ads report unavailable, and only if the filesystem feature is enabled and either unlocked or
 * premium. Later style or widget-change events rebuild it only after that first attach. Attaching
 * runs widget creation, plugin setup, view wrapping and plugin start; completion of the start
 * enters the widget and then applies the lock state. Lifecycle, typeface and theme color calls go
 * to the current widget and plugin, and a purchase or an ads-hidden premium change clears the
 * stored lock flag.
 */
package com.ss.arison.tutorial

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableRes
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.StringResources
import com.ss.arison.StyleRes
import com.ss.arison.model.CodeHolder
import com.ss.arison.model.CountHolder
import com.ss.arison.multiple.BasePluginsLauncher
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginHost
import com.ss.arison.plugins.PluginHost2
import com.ss.arison.widget.FileSystemWidget
import com.ss.arison.widget.PluginWidget
import com.ss.berris.analytics.Analytics
import com.ss.berris.premium.PremiumFlags
import com.ss.common.Logger
import org.greenrobot.eventbus.Subscribe

abstract class BaseBottomWidgetLauncher : BasePluginsLauncher() {

    /**
     * Current widget; null before the first attach, after the dialog disables it, or when the
     * factory returns null for the id.
     */
    private var widget: PluginWidget? = null
    private var plugin: PluginHost? = null
    private var started = false

    /**
     * styleFS picks the widget type through createWidget (for example 0 gives a FileSystemWidget),
     * while pluginCode picks the wrapping plugin from PluginFactory.
     */
    private fun attachWidget(styleFS: Int, pluginCode: Int) {
        getBottomContainer()?.visibility = View.GONE
        val frameLayout = findViewById<View>(IdRes.filesystem_placeholder) as ViewGroup

        widget = createWidget(styleFS)

        // A local copy allows the null check and smart cast against a mutable field.
        val widget = this.widget

        // With no widget the placeholder is emptied and hidden, and the plugin field keeps
        // whatever value it had before.
        if (widget == null) {
            frameLayout.removeAllViews()
            frameLayout.visibility = View.GONE
            return
        }

        frameLayout.visibility = View.VISIBLE

        val plugin = PluginFactory.create(pluginCode)
        this.plugin = plugin
        widget.onCreate(that, this)
        widget.plugin = plugin

        // These callbacks read the widget field at call time, so they see any later replacement or
        // clearing of the widget.
        plugin.setup(object : PluginHost2 {
            override fun release() {
                val fs = this@BaseBottomWidgetLauncher.widget
                // Releasing opens the icon-set dialog only for a file system widget.
                if (fs is FileSystemWidget) {
                    showConfigDialog()
                }
            }

            override fun getTitle(): String {
                // The title falls back to a fixed path when the widget is cleared or has no
                // description.
                return this@BaseBottomWidgetLauncher.widget?.description ?: "/sdcard/0/"
            }

            override fun getConsole(): Console {
                return this@BaseBottomWidgetLauncher
            }

            override fun getContext(): Context {
                return that
            }
        }, frameLayout)
        plugin.setTextColor(getThemeTextColor())
        // The widget view is built against the plugin's parent and then wrapped, and the wrapped
        // view replaces anything already in the placeholder.
        val pluginView = widget.getView(plugin.getWidgetParent())
        val convertedView = plugin.wrap(pluginView)


        frameLayout.removeAllViews()
        frameLayout.addView(convertedView)
        widget.setTextColor(themeTextColor)
        widget.setTypeface(typeface)

        logDebug("add view")

        // Entering the widget waits for the plugin start to finish, and WidgetStartCallback then
        // applies the lock state, so locking only happens after both steps.
        plugin.start {
            logDebug("console view start finished")
            this.widget!!.enter(WidgetStartCallback(this), true)
        }
    }

    /**
     * Open so a subclass can supply another widget; returning null leaves the placeholder hidden.
     */
    open fun createWidget(styleFS: Int): PluginWidget? {
        return WidgetFactory.create(styleFS)
    }

    override fun setupTypeface(typeface: Typeface) {
        super.setupTypeface(typeface)
        widget?.setTypeface(typeface)
        plugin?.setTypeface(typeface)
    }

    override fun allAdsNotAvailable() {
        logDebug("allAdsNotAvailable")
        logEvent("show")
        // The lock flag defaults to true, so the feature counts as locked until false is stored.
        val locked = configurations
            .getBoolean("filesystem_locked", true)
        // The widget is attached only once, and only when it is unlocked or the user is premium
        if ((isPremium() || !locked) && configurations.isFilesystemEnabled && !started) {
            started = true
            attachWidget(configurations.widgetId, getConsoleStyle())
        }
    }

    /**
     * Rebuilds with the same widget id but the new style from the event count, destroying the old
     * widget first; ignored before the first attach.
     */
    override fun onConsoleStyleChanged(event: CountHolder) {
        super.onConsoleStyleChanged(event)
        if (started) {
            widget?.onDestroy()
            attachWidget(configurations.widgetId, event.count)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        widget?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        widget?.onPause()
    }

    override fun onPremiumChangedEvent(event: PremiumFlags) {
        super.onPremiumChangedEvent(event)
        // Hidden ads are treated as unlocking the filesystem.
        if (event.adsHidden) {
            unlockFilesystem()
        }
    }

    override fun onResume() {
        super.onResume()
        widget?.onResume()
    }

    /**
     * EventBus handler: the old widget is paused and destroyed even before the first attach, but a
     * new one, using the event code as widget id, is built only after it.
     */
    @Subscribe
    fun onWidgetChangedEvent(event: CodeHolder) {
        widget?.onPause()
        widget?.onDestroy()
        if (started) {
            attachWidget(event.code, getConsoleStyle())
        }
    }

    override fun setupThemeColor(colorPrimary: Int) {
        super.setupThemeColor(colorPrimary)
        widget?.setTextColor(colorPrimary)
        plugin?.setTextColor(colorPrimary)
    }

    override fun isWidgetAttached(): Boolean {
        return started
    }

    /**
     * Requires that attachWidget has already set the plugin; when not premium and still locked,
     * the plugin shows its lock view and clicking that starts a purchase, otherwise storage
     * permission is checked without the unlock flag.
     */
    internal fun applyLockState() {
        val locked = configurations.getBoolean("filesystem_locked", true)

        if (!isPremium() && locked) {
            logEvent("lock")
            plugin!!.lock()
            val fs = widget
            if (fs is FileSystemWidget) {
                fs.showQuickFolders()
            }
            plugin!!.getLockView().setOnClickListener {
                onLockClick(it)
            }
        } else {
            val fs = widget
            if (fs is FileSystemWidget) {
                fs.checkStoragePermission(false)
            }
        }
    }

    private fun onLockClick(view: View?) {
        logEvent("click")
        // The completion callback of the "filesystem2" purchase unlocks the filesystem.
        purchase("filesystem2") {
            logEvent("unlocked")
            unlockFilesystem()
        }
    }

    internal fun logDebug(msg: String) {
        Logger.d("BaseFilesystem", msg)
    }

    private fun logEvent(eventName: String) {
        Analytics.logEvent(that, "filesystem2", eventName)
    }

    /**
     * Storing false means later allAdsNotAvailable and applyLockState calls treat the feature as
     * unlocked.
     */
    private fun unlockFilesystem() {
        plugin?.unlock()
        val fs = widget
        if (fs is FileSystemWidget) {
            fs.checkStoragePermission(true)
        }
        configurations.set("filesystem_locked", false)
    }

    /**
     * Lists a disable option plus four icon sets, passing the stored iconSetId so the adapter can
     * tick the current one.
     */
    private fun showConfigDialog() {
        val dialog = Dialog(that, StyleRes.MGDialog)
        dialog.setContentView(LayoutRes.dialog_config_filesystem)

        dialog.show()

        val iconSet = configurations.iconSetId

        val recyclerView = dialog.findViewById<RecyclerView>(IdRes.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false)
        val itemLayoutId = LayoutRes.item_filesystem_config
        // Only the id -1 entry carries a text resource; ids 0 to 3 pair file and folder drawables.
        val list = arrayListOf(
            IconSet(-1, 0, 0, StringResources.disable),
            IconSet(0, DrawableRes.ic_file_white, DrawableRes.ic_folder_white),
            IconSet(1, DrawableRes.ic_file_1, DrawableRes.ic_folder_1),
            IconSet(2, DrawableRes.ic_file_2, DrawableRes.ic_folder_2),
            IconSet(3, DrawableRes.ic_file_3, DrawableRes.ic_folder_3)
        )
        recyclerView.adapter = IconSetAdapter(iconSet, itemLayoutId, list)

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val changed = adapter.getItem(position) as IconSet

                // An id of -1 disables the bottom widget
                if (changed.id == -1) {
                    configurations.widgetId = -1
                    widget?.onDestroy()
                    widget = null
                    val placeholder = findViewById<View>(IdRes.filesystem_placeholder) as ViewGroup
                    placeholder.removeAllViews()
                    placeholder.visibility = View.GONE
                } else {
                    // Any other id is stored and applied as view mode; the cast relies on the
                    // dialog being opened from release, which does so only for a FileSystemWidget.
                    configurations.iconSetId = changed.id

                    (widget as FileSystemWidget).setViewMode(changed.id)
                }
                dialog.dismiss()
            }
        })
    }

    /**
     * A textRes of 0 means the row shows icons, while a nonzero value shows that label instead.
     */
    internal class IconSet(
        val id: Int,
        val fileIcon: Int,
        val folderIcon: Int,
        val textRes: Int = 0
    )
}
