package com.ss.berris.tutorial

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ryg.dynamicload.DLPlugin
import com.ss.arison.a3is.ValueHolder
import com.ss.arison.model.EmptyFlag
import com.ss.arison.model.SelectionHolder
import com.ss.arison.model.SizeHolder
import com.ss.arison.plugins.PluginObj
import com.ss.arison.plugins.PluginRegistry
import com.ss.berris.ThemeArgs
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.configs.ConfigItem
import com.ss.berris.configs.ConfigItemAdapter
import com.ss.common.WrapImageLoader
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import android.net.Uri
import kotlin.text.split
import kotlin.text.startsWith

class WindowConfigDialog(context: Context, theme: DLPlugin) : Dialog(context, R.style.MGDialog) {

    /**
     * Nested classes reach this through their window or owner reference to persist list changes.
     */
    private val configs = InternalConfigs(context)

    init {
        setContentView(R.layout.dialog_config_popup_window)
        val recyclerView = findViewById<RecyclerView>(R.id.config_popup_window_rv)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val configItemAdapter = ConfigItemAdapter(context, EmptyGoPremiumListener())
        // The first item is a toggle with no handler and an empty value, so it writes no setting
        // and posts no event.
        configItemAdapter.setNewData(arrayListOf(
                ConfigItem(ConfigItem.toggleType, R.string.title_config_enable_auto_input, 0, ""),

                ConfigItem(ConfigItem.switchType, R.string.title_config_execute_window, R.string.desc_config_execute_window,
                        configs.isWindowExecuteEnabled.toString(), { _, value ->
                    val isEnabled = value.toBoolean()
                    configs.setWindowExecuteEnabled(isEnabled)
                    // Each switch persists first and then posts its new state, so event receivers
                    // can read the saved config.
                    EventBus.getDefault().post(EmptyFlag(isEnabled))
                }, false),

                ConfigItem(ConfigItem.switchType, R.string.title_config_input_window, R.string.desc_config_input_window,
                        configs.isWindowTypeEnabled.toString(), { _, value ->
                    val isEnabled = value.toBoolean()
                    configs.setWindowTypeEnabled(isEnabled)
                    EventBus.getDefault().post(SelectionHolder(isEnabled))
                }, false),

                ConfigItem(ConfigItem.iconType, R.string.title_config_input_window_customize, R.string.desc_config_input_window_customize, "drawable://2131231635", { _, _ ->
                    showWindowTypePicker()
                }, false),

                ConfigItem(R.string.title_config_input_window_frequency, R.string.desc_config_input_window_frequency, (configs.windowTypeGap - 1).toString(), arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), { _, value ->
                    val frequency = value.toInt() + 1
                    // The stored gap is shown as windowTypeGap - 1 and read back as value + 1, so
                    // the value is a zero-based index into "1".."10". For example, picking index 4
                    // (label "5") stores a gap of 5.
                    configs.setWindowTypeGap(frequency)
                    EventBus.getDefault().post(SizeHolder(frequency))
                }, false)
        ))
        recyclerView.adapter = configItemAdapter

        findViewById<View>(R.id.btn_more).setOnClickListener{
            showPluginSelector(context, theme, it)
        }

    }

    private fun showWindowTypePicker() {
        var defaultWindowTypeList = listOf(
                "drawable://window_img_1",
                "drawable://window_img_2",
                "drawable://window_img_3",
                "drawable://window_img_4",
                "drawable://window_img_5",
                "drawable://window_img_6",
                "drawable://window_img_7",
                "drawable://window_img_8",
                "drawable://window_img_9",
                "drawable://window_img_10",
                "drawable://window_img_11",
                "drawable://window_img_12",
                "drawable://window_img_13",
                "drawable://window_img_14",
                "drawable://window_img_15")

        // The saved list is ';'-separated, and empty pieces are dropped. For example, "a;;b;"
        // becomes [a, b].
        val selected = configs.windowTypeList.split(";").filter {
            it.isNotEmpty()
        }.toMutableList()

        val arrayList = ArrayList<String>(defaultWindowTypeList)
        // subtract yields a set, so saved entries that are not defaults, such as plugin entries,
        // are appended once each after the fifteen defaults.
        arrayList.addAll(selected.subtract(defaultWindowTypeList))

        val selectDialog = Dialog(context, R.style.MGDialog)
        selectDialog.setContentView(R.layout.dialog_select_popup_windows)
        val rv = selectDialog.findViewById<RecyclerView>(R.id.select_popup_window_rv)
        rv.layoutManager = GridLayoutManager(context, 3)

        // The same arrayList and selected instances go to the adapter and the listener. The
        // listener mutates selected, and notifyItemChanged makes convert redraw the check mark
        // from it.
        val adapter = WindowTypeAdapter(arrayList, selected)
        val listener = WindowTypeClickListener(arrayList, selected, this)
        rv.addOnItemTouchListener(listener)
        selectDialog.findViewById<View>(R.id.btn_add).setOnClickListener{
            // The add flow gets the same adapter and selected list, so a newly added plugin entry
            // appears in the grid already checked.
            onAddClicked(this, adapter, selected, it)
        }

        selectDialog.show()
        // the adapter is attached only after a short delay
        Handler().postDelayed({ rv.adapter = adapter }, 100)
    }

    /**
     * Premium requests raised by config items are ignored here.
     */
    class EmptyGoPremiumListener : ConfigItemAdapter.GoPremiumListener {
        override fun onPremiumRequested() {
        }

    }

    class WindowTypeAdapter(arrayList: ArrayList<String>?, private val selected: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_popup_window, arrayList) {
        override fun convert(helper: BaseViewHolder, item: String) {
            // The check mark depends only on whether the entry is in the shared selected list.
            helper.setVisible(R.id.ic_selected, selected.contains(item))
            // Plugin entries carry an image resource id in their "drawable" query parameter. A
            // missing parameter falls back to ic_launcher. A non-numeric one throws inside toInt,
            // and the exception is caught and printed. All other entries are loaded by
            // WrapImageLoader from their URI string.
            if (item.startsWith("plugin://")){
                val uri = Uri.parse(item);
                val drawable = uri.getQueryParameter("drawable");
                try {
                    helper.setImageResource(R.id.preview_image, drawable?.toInt() ?: R.drawable.ic_launcher);
                }
                catch (e: Exception){
                    e.printStackTrace()
                }
            }
            else{
                WrapImageLoader.getInstance().displayImage(item, helper.getView<ImageView>(R.id.preview_image))
            }

        }

    }

    class WindowTypeClickListener(private val items: ArrayList<String>, private val selected: MutableList<String>, private val window: WindowConfigDialog) : OnItemClickListener() {
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
            // The position indexes the same list the adapter was built from, so i and the entry
            // refer to the same item.
            val item = items[i]
            if (selected.contains(item)) {
                selected.remove(item)
                adapter.notifyItemChanged(i)
                window.configs.removeWindowTypeList(item)
                EventBus.getDefault().post(ValueHolder("-$item"))
            } else {
                selected.add(item)
                adapter.notifyItemChanged(i)
                window.configs.addWindowTypeList(item)
                EventBus.getDefault().post(ValueHolder("+$item"))
            }
        }
    }

    companion object{

        /**
         * Builds ThemeArgs from the theme plugin and the app package name before starting
         * ConfigFragment.
         */
        private fun showPluginSelector(context: Context, theme: DLPlugin, view: View) {
            val cfg = ThemeArgs()
            val dlPlugin = theme
            cfg.buildArgs(context, dlPlugin, context.packageName)

            ConfigFragment.start(context)
        }

        /**
         * Opens a chooser with two sources, plugin or local file. Each handler dismisses this
         * chooser itself.
         */
        private fun onAddClicked(owner: WindowConfigDialog, adapter: WindowTypeAdapter, selected: MutableList<String>, view: View) {
            val selectDialog = Dialog(owner.context, R.style.MGDialog)
            selectDialog.setContentView(R.layout.dialog_select_popup_windows_add_from)
            selectDialog.show()
            selectDialog.findViewById<View>(R.id.btn_from_plugin).setOnClickListener{
                showPluginPicker(selectDialog, owner, adapter, selected, it)
            }
            selectDialog.findViewById<View>(R.id.btn_local_file).setOnClickListener{
                onLocalFileClicked(selectDialog, owner, it)
            }

        }

        private fun showPluginPicker(selectDialog: Dialog, owner: WindowConfigDialog, adapter: WindowTypeAdapter, selected: MutableList<String>, view: View) {
            selectDialog.dismiss()
            val selectPluginDlg = Dialog(owner.context, R.style.MGDialog)
            selectPluginDlg.setContentView(R.layout.dialog_select_popup_windows_from_plugin)
            val pluginRecyclerView = selectPluginDlg.findViewById<RecyclerView>(R.id.select_plugins_rv)
            pluginRecyclerView.layoutManager = GridLayoutManager(owner.context, 3)
            // Lists every plugin in PluginRegistry.pluginList with the locked layer hidden,
            // showing each plugin's drawable as its preview.
            val pluginAdapter: BaseQuickAdapter<PluginObj, BaseViewHolder> = object: BaseQuickAdapter<PluginObj, BaseViewHolder>(R.layout.item_plugin_preview, PluginRegistry.pluginList) {
                override fun convert(helper: BaseViewHolder, item: PluginObj) {
                    helper.setVisible(R.id.layer_locked, false)
                    helper.setImageResource(R.id.preview_image, item.drawable)
                }
            }
            pluginRecyclerView.adapter = pluginAdapter
            pluginRecyclerView.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adpt: BaseQuickAdapter<*, *>, view: View?, i: Int) {
                    val obj = adpt.getItem(i)?: throw NullPointerException("null cannot be cast to non-null type com.ss.arison.plugins.PluginObj");
                    val item = obj as PluginObj;
                    val window = "plugin://show?drawable=${item.drawable}&widgetId=${item.widgetId}";
                    // Updates the grid, the shared selected list, the saved config and the event
                    // stream, mirroring a tap-select, then closes the picker.
                    adapter.addData(window);
                    selected.add(window);
                    owner.configs.addWindowTypeList(window)
                    EventBus.getDefault().post(ValueHolder("+$window"))
                    selectPluginDlg.dismiss()
                }
            });
            selectPluginDlg.show();
        }

        private fun onLocalFileClicked(selectDialog: Dialog, thisOwner: WindowConfigDialog, view: View) {
            selectDialog.dismiss()
            // The local-file option does nothing beyond closing the chooser and showing a toast
            // that points to settings.
            Toast.makeText(thisOwner.context, R.string.set_in_settings, Toast.LENGTH_LONG).show()
        }

    }
}
