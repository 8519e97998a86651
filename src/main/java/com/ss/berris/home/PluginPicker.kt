/*
 * Shows every registered plugin in a three-column bottom-sheet grid and lets the user apply one to
 * the home screen's remote plugin, previewing locked ones and offering a purchase for them. show
 * builds the dialog, wires the apply button to the billing manager and attaches
 * PluginItemClickListener, which reads and writes the picker's selectedIndex and calls its private
 * helpers. selectedIndex is the shared state: the adapter draws the tick at that position, and the
 * dismiss listener reads it to decide whether to keep the previewed plugin or restore
 * currentPluginId. The preview callback gets a plugin id and a save flag, false while browsing and
 * true when the dialog closes.
 */
package com.ss.berris.home

import analytics.RemoteConfig
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingHelper
import billing.BillingManager
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ss.arison.plugins.IPluginSetting
import com.ss.arison.plugins.PluginInfo
import com.ss.arison.plugins.PluginRegistry
import com.ss.berris.BillingClient
import com.ss.berris.PurchaseSource
import com.ss.berris.analytics.Analytics
import com.ss.berris.premium.PremiumFlags
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.AppPrefs
import com.ss.views.CodingTextView
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus

class PluginPicker(
    val pluginType: Int,
    val currentPluginId: Int,
    val home: Home,
    private val billingManager: BillingManager
) {

    private val activity = home
    val plugins = PluginRegistry.pluginList
    /**
     * -1 means no locked plugin is being previewed; it is set only when a locked plugin is tapped
     * outside the requirePurchase path, and reset in onPluginSelected.
     */
    private var selectedIndex = -1
    /**
     * Picks both the apply button label and the SKU passed to startPurchase: trial when true,
     * regular price otherwise.
     */
    private val freeTrial = RemoteConfig().getBooleanForApp(home, RemoteConfig.hasSubscription, false)
    private val vip = activity.isPremium()
    /**
     * Read once when the picker is built; isPluginUnlocked looks for keys of the form "plugin<id>"
     * in it.
     */
    private val installedPlugins = AppPrefs(activity).getUnlockedItems()

    val adapter = object : BaseQuickAdapter<PluginInfo, BaseViewHolder>(R.layout.layout_tutorial_item, plugins) {
        override fun convert(helper: BaseViewHolder, item: PluginInfo) {
            helper.setImageResource(R.id.item_image, item.iconRes)
            val tick = helper.getView<View>(R.id.item_tick)
            // Only the cell at selectedIndex gets the boundary and tick, and every other bound
            // cell hides them, so notifyDataSetChanged moves the highlight to the new selection.
            if (selectedIndex == helper.adapterPosition) {
                helper.setVisible(R.id.item_boundary, true)
                // The tick starts transparent at zero scale so the animation grows it to full size
                // with an overshoot over 200 ms each time the selected cell is rebound.
                tick.alpha = 0f
                tick.scaleX = 0f
                tick.scaleY = 0f
                tick.visibility = View.VISIBLE
                tick.animate().alpha(1f)
                    .scaleY(1f)
                    .scaleX(1f)
                    .setDuration(200).setInterpolator(OvershootInterpolator())
                    .start()
            } else {
                helper.setVisible(R.id.item_boundary, false)
                tick.visibility = View.GONE
            }
        }
    }


    // Queries the price only while none is known yet
    private fun loadPrice() {
        // An empty price means none is known yet; the first result's price is cached, while a null
        // or empty result leaves it empty so the next show queries again.
        if (BillingHelper.price.isEmpty()) {
            billingManager.querySkuDetails(listOf(BillingHelper.sku), BillingHelper.skuType) { list ->
                if (list != null && list.isNotEmpty()) {
                    BillingHelper.price = list[0].price
                }
            }
        }
    }

    private fun checkPurchase(sku: String, callback: (Boolean) -> Unit) {
        home.verify(true, sku) { purchasedResult ->
            val result = purchasedResult == BillingClient.PurchaseResult.PURCHASED_SINGLE || purchasedResult == BillingClient.PurchaseResult.PURCHASED_VIP
            callback(result)
        }
    }

    class PluginItemClickListener(
        private val picker: PluginPicker,
        private val textView: CodingTextView,
        private val applyView: View,
        private val preview: (Int, Boolean) -> Unit, private val dialog: BottomSheetDialog
    ) : OnItemClickListener() {


        /**
         * Unlocked plugins apply at once. If AdClassNames.requirePurchase() holds, a locked plugin
         * applies only when verification reports it purchased. Otherwise it becomes the selection,
         * the button shows the trial or price text, the apply button is enabled and the plugin is
         * previewed without saving.
         */
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            picker.adapter.getItem(i)?.let { plugin ->
                if (picker.isPluginUnlocked(plugin)) {
                    picker.logPluginEvent("config", "free_apply")
                    onPluginSelected(plugin)
                } else {
                    if (AdClassNames.requirePurchase()) {
                        picker.checkPurchase("selectWidget") {
                            if (it)
                                onPluginSelected(plugin)
                        }
                        // Returning here leaves selectedIndex untouched, so the dismiss listener
                        // does not treat this plugin as previewed.
                        return
                    }
                    picker.selectedIndex = i
                    picker.adapter.notifyDataSetChanged()
                    textView.typeText(if (picker.freeTrial) picker.activity.getString(R.string.apply_free_trial) else
                        "${BillingHelper.price} ${picker.activity.getString(R.string.purchase)}") {

                    }

                    applyView.isEnabled = true
                    preview(plugin.id, false)
                }
            }

        }

        private fun onPluginSelected(plugin: PluginInfo) {
            // Clearing the selection before dismiss makes the dismiss listener skip its ad-unlock
            // and restore path, since the plugin is already applied through applyStyle.
            picker.selectedIndex = -1
            picker.logPluginEvent("select", plugin.id.toString())
            (picker.home.remotePlugin as IPluginSetting).applyStyle(
                picker.pluginType,
                plugin.id
            )
            try {
                dialog.dismiss()
            } catch (e: Exception) {
            }
        }

    }

    private fun isPluginUnlocked(plugin: PluginInfo): Boolean {
        // Example: a plugin with id 7 that is not free counts as unlocked for a non-VIP user only
        // if the stored items contain "plugin7".
        return vip || plugin.isFree || installedPlugins.contains("plugin${plugin.id}")
    }

    private fun logPluginEvent(action: String, value: String) {
        Analytics.logEvent(activity, "PL4", action, value)
    }

    fun show(preview: (index: Int, save: Boolean) -> Unit) {
        val dialog = BottomSheetDialog(activity, R.style.MGDialog_Tutorial)
        dialog.setContentView(R.layout.dialog_select_plugin_v3)
        dialog.show()
        dialog.setOnCancelListener {
        }

        // On a false result the current plugin is previewed and saved. The dismiss listener is
        // emptied first, so dismissing here skips the selection handling set below.
        activity.displayThemes("PL4", dialog.findViewById<RecyclerView>(R.id.themeRv)!!) {
            if (!it) {
                preview(currentPluginId, true)
            }
            dialog.setOnDismissListener {}
            dialog.dismiss()
        }

        // Restores the current plugin unless the unlock of the selected one was applied
        dialog.setOnDismissListener {
            // A different selected id triggers the ad unlock: APPLIED saves the previewed plugin,
            // any other status reverts to currentPluginId and posts a purchase source event. If
            // the ids are equal, only the event is posted.
            val selected = selectedIndex
            if (selected != -1) {
                val pluginId = plugins[selected].id
                if (currentPluginId != pluginId) {
                    home.watchAdToUnlock("previewPlugin", "", false) {
                        if (it == IConfigBridge.Status.APPLIED) {
                            preview(pluginId, true)
                        } else {
                            preview(currentPluginId, true)
                            EventBus.getDefault().post(PurchaseSource(PurchaseSource.FIRST_KEY))
                        }
                    }
                } else {
                    EventBus.getDefault().post(PurchaseSource(PurchaseSource.FIRST_KEY))
                }
            }
        }

        loadPrice()
        val textView = dialog.findViewById<CodingTextView>(R.id.button_ctv)!!
        textView.setText(R.string.apply)
        // Purchase callbacks are posted through this handler, so the dismiss and preference writes
        // run on the thread that called show.
        val handler = Handler()
        val applyView = dialog.findViewById<View>(R.id.btn_earn_points)!!
        applyView.isEnabled = false
        applyView.setOnClickListener {
            billingManager.startPurchase(
                if (freeTrial) BillingHelper.trialSku else BillingHelper.sku,
                object : PurchaseItemCallback {
                    override fun onPurchasesUpdated(item: PurchaseItem) {
                        handler.post {
                            // Swaps in a listener that saves the purchased plugin instead of
                            // running the revert logic. selectedIndex is still set here, because
                            // the apply button is enabled only after a locked plugin is selected.
                            dialog.setOnDismissListener {
                                preview(plugins[selectedIndex].id, true)
                            }
                            dialog.dismiss()
                            if (freeTrial) {
                                // A trial purchase also marks the user VIP and broadcasts premium
                                // flags.
                                AppPrefs(activity).setPremiumVip(true)
                                EventBus.getDefault().post(PremiumFlags(true, true))
                            }
                        }
                    }

                    override fun onPurchaseCancelled(item: PurchaseItem, i: Int) {
                        dialog.dismiss()
                    }
                })

        }

        dialog.findViewById<View>(R.id.layout_plugins)!!.visibility = View.VISIBLE

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = GridLayoutManager(activity, 3)

        adapter.setNewData(plugins)

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val offset: Float = DisplayUtil.dip2px(activity, 2f).toFloat()

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Each cell gets 2dp above and 1dp on each side. For example, where 2dp is 6px,
                // the top is 6 and left and right are 3 each.
                outRect.top = offset.toInt()
                outRect.left = (offset / 2).toInt()
                outRect.right = (offset / 2).toInt()
            }
        })

        recyclerView.addOnItemTouchListener(PluginItemClickListener(this, textView, applyView, preview, dialog))


        // The adapter is attached 100 ms after show, once the dialog is already on screen.
        Handler().postDelayed({
            recyclerView.adapter = adapter

        }, 100)
    }



}
