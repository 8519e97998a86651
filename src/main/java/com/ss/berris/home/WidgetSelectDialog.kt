/*
 * Shows a dialog with a two-column grid of widget previews above a theme list. Tapping a preview
 * applies the widget at once if it is owned. Otherwise it runs a purchase, rewarded-ad, free-apply
 * or preview flow, picked from RemoteConfig flags. Applying saves the widget index in
 * InternalConfigs, posts an IndexHolder on EventBus and dismisses the dialog. A plain dismissal
 * posts PurchaseSource(THIRD_KEY), but each path that closes the dialog on purpose first swaps in
 * an empty dismiss listener so that event is skipped.
 */
package com.ss.berris.home

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.ss.arison.model.IndexHolder
import com.ss.arison.widget.WidgetEntry
import com.ss.arison.widget.WidgetFactory
import com.ss.berris.BillingClient
import com.ss.berris.PurchaseSource
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.AppPrefs
import com.ss.berris.themes.ThemeStore
import analytics.RemoteConfig
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

/**
 *  @Description : 选择小组件的对话框
 */
class WidgetSelectDialog(private val home: Home) {

    private val homeContext = home
    private val configs = InternalConfigs(homeContext)
    /**
     * Read once when the dialog is built, so a purchase made while it is open does not change
     * canUseWidget.
     */
    private val isPremium = home.isPremium()
    private val purchaseHelper = RemoteConfig()
    /**
     * Unlocked keys are matched as "widget" plus the entry index, e.g. index 3 is checked as
     * "widget3".
     */
    private val installedWidgets = AppPrefs(home).getUnlockedItems()

    /**
     * Built once here and attached to the grid in setupPreviewList after a short delay.
     */
    private val adapter = WidgetPreviewAdapter(WidgetFactory.getEntries())

    /**
     * Holds the dialog so a selection can close it; with a null dialog every dismiss call is
     * skipped.
     */
    inner class WidgetItemClickListener(private val dialog: Dialog?) : OnItemClickListener() {

        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            // Clears the PurchaseSource dismiss listener set in show(), so closing the dialog
            // after a tap does not post that event.
            dialog?.setOnDismissListener { dialogInterface: DialogInterface? -> }
            // the item is taken from the dialog's own preview adapter
            val widget = this@WidgetSelectDialog.adapter.getItem(i)
            if (widget != null) {
                // Checks run in order: owned, purchase-only mode, preview mode, then the strategy
                // branch; each early return stops the later ones.
                if (canUseWidget(widget)) {
                    trackEvent("config", "free_apply")
                    selectWidget(widget)
                    return
                }
                // In purchase-only mode a failed or cancelled verification leaves the current
                // widget unchanged.
                if (AdClassNames.requirePurchase()) {
                    requireUnlock("selectWidget") {
                        if (it) {
                            selectWidget(widget)
                            return@requireUnlock
                        }
                    }
                    return
                }
                trackEvent("config", "ep")
                if (purchaseHelper.getBoolean(RemoteConfig.previewWidget)) {
                    previewWidget(widget)
                    return
                }
                // Strategy 0 tries a purchase first and falls back to an ad or a free apply; any
                // other value skips the purchase step.
                val strategy = purchaseHelper.getInt(RemoteConfig.applyThemeStrategy)
                if (strategy == 0) {
                    requireUnlock("selectWidget") {
                        if (it) {
                            selectWidget(widget)
                            return@requireUnlock
                        }
                        if (purchaseHelper.getBoolean(RemoteConfig.rewardedAdAsFreeMethod)) {
                            homeContext.watchAdToUnlock(
                                "widget",
                                "drawable://${widget.titleRes}",
                                false
                            ) { status ->
                                if (status == IConfigBridge.Status.APPLIED) {
                                    selectWidget(
                                        widget
                                    )

                                }
                            }
                        } else {
                            homeContext.applyForFree(
                                "widget",
                                "drawable://${widget.titleRes}"
                            ) { status ->
                                if (status == IConfigBridge.Status.APPLIED) {
                                    selectWidget(
                                        widget
                                    )

                                }
                            }
                        }
                    }
                } else {
                    // When set, the free path is used with an empty image string; otherwise a
                    // rewarded ad is offered.
                    val rewardedNotEnabled = purchaseHelper.getBoolean(RemoteConfig.rewardedNotEnabled)
                    if (rewardedNotEnabled) {
                        homeContext.applyForFree("widget", "") { status ->
                            if (status == IConfigBridge.Status.APPLIED) {
                                selectWidget(
                                    widget
                                )

                            }
                        }
                    } else {
                        homeContext.watchAdToUnlock(
                            "widget",
                            "",
                            false
                        ) { status ->
                            trackEvent("config", "${status}")
                            // Only FAILED falls back to the purchase flow; any other status that
                            // is not APPLIED does nothing.
                            if (status == IConfigBridge.Status.APPLIED) {
                                selectWidget(widget)
                            } else if (status == IConfigBridge.Status.FAILED) {
                                requireUnlock("selectWidget") {
                                    if (it) {
                                        selectWidget(widget)
                                        return@requireUnlock
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Shows the widget on the home screen before it is unlocked by posting its index without
        // saving it.
        private fun previewWidget(b: WidgetEntry) {
            trackEvent("preview", "${b.index}")

            // Captured before the preview post, so it still holds the saved widget to restore if
            // the unlock does not succeed.
            val oldIndex = configs.getConsoleWidgetId()
            EventBus.getDefault().post(IndexHolder(b.index))

            // Dismissed before verification so the previewed widget stays visible while the unlock
            // flow runs.
            dialog?.dismiss()
            requireUnlock("previewWidget") {
                if (it) {
                    selectWidget(b)
                    return@requireUnlock
                }
                val rewardedAdAsFreeMethod = purchaseHelper.getBoolean(RemoteConfig.rewardedAdAsFreeMethod)
                if (rewardedAdAsFreeMethod) {
                    homeContext.watchAdToUnlock(
                        "previewWidget",
                        "drawable://${b.titleRes}",
                        false
                    ) { status ->
                        if (status == IConfigBridge.Status.APPLIED) {
                            selectWidget(b)
                        } else {
                            // Reverts the on-screen preview; the stored config was never changed,
                            // so only the event is needed.
                            EventBus.getDefault().post(IndexHolder(oldIndex))
                        }
                    }
                } else {
                    homeContext.applyForFree("widget", "drawable://${b.titleRes}") { status ->
                        if (status == IConfigBridge.Status.APPLIED) {
                            selectWidget(b)
                        } else {
                            EventBus.getDefault().post(IndexHolder(oldIndex))
                        }
                    }
                }
            }
        }

        // Saves the index before posting, so a receiver that reads the config already sees the new
        // value.
        private fun selectWidget(b: WidgetEntry) {
            trackEvent("select", b.index.toString())
            configs.setConsoleWidgetId(b.index)
            EventBus.getDefault().post(IndexHolder(b.index))
            dialog?.dismiss()
        }
    }

    /**
     * Premium users may use every widget; other users may use only the indexes in the unlocked
     * set.
     */
    private fun canUseWidget(widgetEntry: WidgetEntry): Boolean =
        isPremium || installedWidgets.contains("widget" + widgetEntry.index)

    private fun trackEvent(action: String, label: String) {
        Analytics.logEvent(homeContext, "Widget", action, label)
    }

    class WidgetPreviewAdapter(list: ArrayList<WidgetEntry>) :
        BaseQuickAdapter<WidgetEntry, BaseViewHolder>(R.layout.item_plugin_preview, list) {

        /**
         * Each cell shows only the entry's titleRes image.
         */
        override fun convert(helper: BaseViewHolder, item: WidgetEntry) {
            helper.setImageResource(R.id.preview_image, item.titleRes)
        }
    }

    /**
     * Reports true only for PURCHASED_SINGLE or PURCHASED_VIP; every other purchase result is
     * reported as false.
     */
    private fun requireUnlock(
        method: String,
        callback: (Boolean) -> Unit
    ) {
        homeContext.verify(true, method) { result: BillingClient.PurchaseResult ->
            callback.invoke(
                result == BillingClient.PurchaseResult.PURCHASED_SINGLE
                        || result == BillingClient.PurchaseResult.PURCHASED_VIP
            )
        }
    }

    private fun setupPreviewList(
        view: RecyclerView,
        dialog: Dialog?
    ) {
        // Spacing is 2 dp: full at the top and half on each side, so two neighbouring cells are 2
        // dp apart.
        view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val offset = DisplayUtil.dip2px(homeContext, 2.0f)
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.top = offset.toInt()
                outRect.left = (offset / 2).toInt()
                outRect.right = (offset / 2).toInt()
            }
        })
        // Taps are handled by a touch listener on the grid rather than on the adapter.
        view.addOnItemTouchListener(WidgetItemClickListener(dialog))
        // The adapter is attached 100 ms later on the current thread's looper, after the dialog is
        // already on screen.
        Handler().postDelayed({ view.adapter = adapter }, 100)
    }

    fun show() {
        val dialog = Dialog(homeContext, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_widget)
        dialog.show()

        // When plugins are hidden, the grid gets no adapter or listener, and only themes are
        // offered.
        if (AdClassNames.shouldHidePlugins()) {
            dialog.findViewById<View>(R.id.layout_plugins).visibility = View.GONE
        } else {
            dialog.findViewById<View>(R.id.layout_plugins).visibility = View.VISIBLE

            val view = dialog.findViewById<RecyclerView>(R.id.recyclerView)
            view.layoutManager = GridLayoutManager(homeContext, 2)
            setupPreviewList(view, dialog)
        }

        // The theme callback clears the dismiss listener before closing, so picking a theme posts
        // no PurchaseSource.
        homeContext.displayThemes("Widget", dialog.findViewById<RecyclerView>(R.id.themeRv)) {
            dialog.setOnDismissListener { dialogInterface: DialogInterface? -> }
            dialog.dismiss()
        }
        // Set after the grid and theme setup, so it applies to plain dismissals such as back or an
        // outside tap.
        dialog.setOnDismissListener { dialogInterface: DialogInterface? ->
            EventBus.getDefault().post(
                PurchaseSource(PurchaseSource.THIRD_KEY)
            )
        }


        // Opening the theme store also closes the dialog without posting PurchaseSource.
        dialog.findViewById<View>(R.id.btn_more_themes).setOnClickListener {
            dialog.setOnDismissListener { dialogInterface: DialogInterface? -> }
            ThemeStore.start(homeContext)
            dialog.dismiss()
        }
    }
}
