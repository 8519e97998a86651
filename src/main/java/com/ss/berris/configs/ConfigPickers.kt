package com.ss.berris.configs

import android.content.pm.PackageManager
import android.view.View
import android.widget.CompoundButton
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.arison.a3is.ValueHolder
import com.ss.arison.plugins.PluginInfo
import org.greenrobot.eventbus.EventBus

/** The font row: the new index picks the console typeface, which the console reads when it starts. */
class TypefaceCallback(private val typefaces: Array<String>, private val fragment: ConfigFragment) : (Int, String) -> Unit {
    override fun invoke(position: Int, value: String) {
        // value must be a decimal index into typefaces, and position is not used. A value that is
        // not a number, or is out of range, throws.
        fragment.internalConfigs.setTerminalTypeface(typefaces[value.toInt()])
    }
}

/** Window image grid: a tap adds or removes the image from the input window's images. */
class WindowTouchListener(private val items: List<String>, private val selected: MutableList<String>, private val fragment: ConfigFragment) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
        val item = items[i]
        // remove() tells whether the item was there, so a single tap toggles it.
        if (selected.remove(item)) {
            fragment.internalConfigs.removeWindowTypeList(item)
            // The sign tells the change: "-item" for removed, "+item" for added.
            EventBus.getDefault().post(ValueHolder("-$item"))
        } else {
            selected.add(item)
            fragment.internalConfigs.addWindowTypeList(item)
            EventBus.getDefault().post(ValueHolder("+$item"))
        }
        // Only the tapped cell is redrawn.
        adapter.notifyItemChanged(i)
    }
}

/** Plugin grid of the startup plugins; the chosen ones carry a tick. */
class StartupPluginAdapter(private val selected: List<Int>) : BaseQuickAdapter<PluginInfo, BaseViewHolder>(R.layout.item_select_popup_window) {
    override fun convert(helper: BaseViewHolder, item: PluginInfo) {
        helper.setImageResource(R.id.preview_image, item.drawable)
        // The tick shows whether selected held the id at bind time; a change shows up only once
        // the row is rebound.
        helper.setVisible(R.id.ic_selected, selected.contains(item.id))
    }
}

/** A tap chooses or drops a startup plugin; the ids are saved joined by ';'. */
class StartupPluginClickListener(private val adapter: StartupPluginAdapter, private val selected: MutableList<Int>, private val fragment: ConfigFragment) : OnItemClickListener() {
    override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>, view: View?, i: Int) {
        // A position with no item is ignored.
        val id = adapter.getItem(i)?.id ?: return
        // Toggles the id: removes it if present, otherwise adds it.
        if (!selected.remove(id)) selected.add(id)
        // Saved in the order chosen, e.g. [3, 7] becomes "3;7"; an empty selection saves "".
        fragment.internalConfigs.setStartUpItems(selected.joinToString(";"))
        adapter.notifyItemChanged(i)
    }
}

/** Apps whose notifications the console shows: label, package and whether it is on the list. */
class WhitelistAdapter(packages: List<String>, private val packageManager: PackageManager, private val list: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_config_boolean, packages) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val label = try {
            // Falls back to the package name when the app is no longer installed.
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(item, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            item
        }
        helper.setText(R.id.config_title, label)
        helper.setText(R.id.config_desc, item)
        val switch = helper.getView<CompoundButton>(R.id.config_value)
        // Not clickable, so taps reach the row's click listener and the switch only shows the
        // state.
        switch.isClickable = false
        switch.isChecked = list.contains(item)
    }
}

/** A tap puts the app on the whitelist or takes it off. */
class WhitelistClickListener(private val adapter: WhitelistAdapter, private val fragment: ConfigFragment, private val list: MutableList<String>) : OnItemClickListener() {
    override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>, view: View?, i: Int) {
        val pkg = adapter.getItem(i) ?: return
        // Toggles the app: takes it off the list if present, otherwise puts it on.
        if (list.remove(pkg)) {
            fragment.internalConfigs.removeFromNotificationWhiteList(pkg)
        } else {
            list.add(pkg)
            fragment.internalConfigs.addToNotificationWhiteList(pkg)
        }
        adapter.notifyItemChanged(i)
    }
}
