/*
 * Shows a dialog for picking the plugin in one home-screen slot, next to a theme list, and decides
 * whether a tapped plugin is applied at once or must first be bought, unlocked with a rewarded ad,
 * or granted free. The adapter's lock overlay and the nested click listener both use the same
 * availability check. Premium status and unlocked items are read once, when the object is built. A
 * plain dismissal posts a purchase-source event, but the theme actions and plugin taps clear the
 * dismiss listener first, so no event is posted.
 */
package com.ss.berris.home

import analytics.RemoteConfig
import android.app.Dialog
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
import com.ss.arison.plugins.IPluginSetting
import com.ss.arison.plugins.PluginInfo
import com.ss.arison.plugins.PluginRegistry
import com.ss.berris.analytics.Analytics
import com.ss.berris.BillingClient
import com.ss.berris.PurchaseSource
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.AppPrefs
import com.ss.berris.themes.ThemeStore
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus

class PluginSelectDialog(
	val position: Int,
	val homeActivity: Home
) {
	
	private val isVip = homeActivity.isPremium()
	private val adHelper = RemoteConfig()
	/**
	 * Unlocked entries are matched as "plugin" plus the plugin id, so id 7 must appear as
	 * "plugin7".
	 */
	private val ownedPlugins = AppPrefs(homeActivity).getUnlockedItems()
	
	// Checks the purchase state for the key and reports whether it has been bought
	private fun verifyPurchase(key: String, callback: (Boolean) -> Unit) {
		// Only a single or VIP purchase counts as bought; any other result passes false.
		homeActivity.verify(true, key) { status ->
			val isPurchased = status == BillingClient.PurchaseResult.PURCHASED_SINGLE ||
					status == BillingClient.PurchaseResult.PURCHASED_VIP
			callback(isPurchased)
		}
	}
	
	val adapter: BaseQuickAdapter<PluginInfo, BaseViewHolder> = object : BaseQuickAdapter<PluginInfo, BaseViewHolder>(R.layout.item_plugin_preview) {
		override fun convert(helper: BaseViewHolder, item: PluginInfo) {
			// The overlay shows exactly when the click listener would not apply the plugin
			// directly.
			helper.setVisible(R.id.layer_locked, !isPluginAvailable(item))
			helper.setImageResource(R.id.preview_image, item.previewResId)
		}
	}
	
	private fun setupPluginList(view: RecyclerView, dialog: Dialog) {
		val plugins = PluginRegistry.getPluginList()
		adapter.setNewData(plugins)
		
		view.addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
			private val spacing = DisplayUtil.dip2px(homeActivity, 2f)
			
			override fun getItemOffsets(outRect: Rect, view: View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
				// Each cell gets the full spacing on top and half on each side, so with 6px
				// spacing two neighbouring cells sit 6px apart.
				outRect.top = spacing.toInt()
				outRect.left = (spacing / 2).toInt()
				outRect.right = (spacing / 2).toInt()
			}
		})
		
		// The listener gets the dialog so it can dismiss it after applying a plugin.
		view.addOnItemTouchListener(PluginItemClickListener(dialog, this))
		
		// The data is already set, so the grid fills when the adapter is attached 100 ms later.
		Handler().postDelayed({
			view.adapter = adapter
		}, 100)
	}
	
	private fun isPluginAvailable(plugin: PluginInfo): Boolean {
		return isVip || plugin.isDefaultPlugin || ownedPlugins.contains("plugin${plugin.pluginId}")
	}
	
	private fun trackEvent(type: String, value: String) {
		Analytics.logEvent(homeActivity, "PL4", type, value)
	}
	
	fun show() {
		val dialog = Dialog(homeActivity, R.style.MGDialog)
		dialog.setContentView(R.layout.dialog_select_plugin)
		dialog.show()
		
		// When hidden, no adapter or click listener is set up, and only the themes remain.
		if (AdClassNames.shouldHidePlugins()) {
			dialog.findViewById<View>(R.id.layout_plugins).visibility = View.GONE
		} else {
			dialog.findViewById<View>(R.id.layout_plugins).visibility = View.VISIBLE
			
			val pluginList = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
			pluginList.layoutManager = androidx.recyclerview.widget.GridLayoutManager(homeActivity, 3)
			setupPluginList(pluginList, dialog)
		}
		
		// The theme callback clears the dismiss listener before dismissing, so no purchase-source
		// event is posted.
		homeActivity.displayThemes("PL4", dialog.findViewById<RecyclerView>(R.id.themeRv)) {
			dialog.setOnDismissListener { }
			dialog.dismiss()
		}
		
		// This fires on any other dismissal, such as a back press or an outside tap.
		dialog.setOnDismissListener { _ ->
			EventBus.getDefault().post(PurchaseSource(PurchaseSource.FIRST_KEY))
		}
		dialog.findViewById<View>(R.id.btn_more_themes).setOnClickListener {
			dialog.setOnDismissListener { }
			ThemeStore.start(homeActivity)
			dialog.dismiss()
		}
	}
	
	class PluginItemClickListener(private val dialog: Dialog?, private val parent: PluginSelectDialog) : OnItemClickListener() {
		
		private fun selectPlugin(plugin: PluginInfo) {
			parent.trackEvent("select", plugin.pluginId.toString())
			// This needs mRemoteActivity to implement IPluginSetting, or the cast throws.
			val pluginSettings = parent.homeActivity.mRemoteActivity as IPluginSetting
			pluginSettings.applyStyle(parent.position, plugin.pluginId)
			try {
				dialog?.dismiss()
			} catch (e: Exception) {
				// dismiss failures are ignored
			}
		}
		
		override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
			// The listener is cleared at the start of the tap, so the event is skipped even if the
			// plugin is never applied.
			dialog?.setOnDismissListener { }
			
			val plugin = parent.adapter.getItem(position) ?: return

			// The checks run in order: available, then purchase only, then strategy 0, then free
			// apply, then a rewarded ad.
			if (parent.isPluginAvailable(plugin)) {
				parent.trackEvent("config", "free_apply")
				selectPlugin(plugin)
				return
			}
			
			if (AdClassNames.requirePurchase()) {
				parent.verifyPurchase("selectWidget") { isPurchased ->
					if (isPurchased) {
						selectPlugin(plugin)
					}
				}
				return
			}
			
			parent.trackEvent("config", "ep")
			
			val applyStrategy = parent.adHelper.getInt(RemoteConfig.applyThemeStrategy)
			// With strategy 0, the purchase is checked first, and the remote flag then picks ad or
			// free unlock.
			if (applyStrategy == 0) {
				parent.verifyPurchase("selectWidget") { isPurchased ->
					when {
						isPurchased -> selectPlugin(plugin)
						parent.adHelper.getBoolean(RemoteConfig.rewardedAdAsFreeMethod) -> {
							// The unlock key uses the slot position, not the plugin id, so slot 2
							// gives "plugin2".
							parent.homeActivity.watchAdToUnlock("plugin${parent.position}", "drawable://${plugin.previewResId}", false) {
								if (it == IConfigBridge.Status.APPLIED) {
									selectPlugin(plugin)
								}
							}
						}
						else -> {
							parent.homeActivity.applyForFree("plugin${parent.position}", "drawable://${plugin.previewResId}") {
								if (it == IConfigBridge.Status.APPLIED) {
									selectPlugin(plugin)
								}
							}
						}
					}
				}
				return
			}
			
			if (parent.adHelper.getBoolean(RemoteConfig.rewardedNotEnabled)) {
				parent.homeActivity.applyForFree("plugin${parent.position}", "drawable://${plugin.previewResId}") {
					if (it == IConfigBridge.Status.APPLIED) {
						selectPlugin(plugin)
					}
				}
				return
			}
			
			parent.homeActivity.watchAdToUnlock("plugin${parent.position}", "drawable://${plugin.previewResId}", false) {
				parent.trackEvent("config", it.toString())
				if (it == IConfigBridge.Status.APPLIED) {
					selectPlugin(plugin)
				} else if (it == IConfigBridge.Status.FAILED) {
					parent.verifyPurchase("selectWidget") { isPurchased ->
						if (isPurchased) {
							selectPlugin(plugin)
						}
					}
				}
			}
		}
	}
}
