/*
 * Shows a dialog that lists home configuration entries, some of them marked locked, plus a theme
 * strip, and reports the user's choice through onClicked. The init block copies the fixed entries,
 * adds an exit entry when the app is the default home, and wires item clicks. A click does one of
 * three things: it runs the exit flow, passes the position to onClicked, or starts the purchase
 * flow for a locked entry. The dialog then closes. The dismiss listener reports -1, so every path
 * that has already handled a choice first swaps in an empty listener to stop -1 from also being
 * reported.
 */
package com.ss.berris.configs

import analytics.RemoteConfig
import android.app.Dialog
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.PremiumDialog
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.ss.berris.home.Home
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.AppPrefs
import com.ss.berris.BillingClient.PurchaseResult
import com.ss.berris.settings.HomeLauncher

class HomeConfigDialog(val home: Home, val onClicked: (Int) -> Unit) : Dialog(home, R.style.MGDialog) {
    /**
     * Read once when the dialog is built, so a purchase made while it is open does not unlock rows
     * until a new dialog is created.
     */
    private val isVip = home.isPremium()
    /**
     * Locking applies only when the remote flag is on and the flavor is not "fut"; if either check
     * fails, no row is locked.
     */
    private val adEnabled = RemoteConfig().getBoolean(RemoteConfig.lockConfigEnabled) && AdClassNames.getFlavor() != "fut"
    /**
     * Config keys already unlocked; an entry whose config is in this collection is shown and
     * treated as unlocked.
     */
    private val launcherPackage = AppPrefs(home).getUnlockedItems()

    class HomeConfigAdapter(list: ArrayList<ConfigEntry>, private val dialog: HomeConfigDialog) : BaseQuickAdapter<ConfigEntry, BaseViewHolder>(R.layout.layout_item_home_config_small, list){
        override fun convert(helper: BaseViewHolder, item: ConfigEntry) {
            helper.setVisible(R.id.home_config_locked, false)
            helper.setImageResource(R.id.home_config_icon, item.startIndex)
            helper.setText(R.id.home_config_label, item.endIndex)
            helper.itemView.tag = helper.adapterPosition

            // A row shows the lock only when all of these are false: VIP, locking disabled, empty
            // config, config already unlocked. For example, a non-VIP user with locking on and
            // nothing unlocked sees the lock on "console", but not on rows with an empty config.
            helper.setVisible(R.id.home_config_locked, !(dialog.isVip || !dialog.adEnabled || item.config.isEmpty() || dialog.launcherPackage.contains(item.config)))

            helper.addOnClickListener(-1)

            // Each row starts 100dp to the right and invisible, then slides in and fades in over
            // 240 ms. The start delay is position times 50 ms, so row 3 begins at 150 ms and the
            // rows cascade.
            helper.itemView.translationX = DisplayUtil.dip2px(helper.itemView.context, 100f).toFloat()
            helper.itemView.alpha = 0f
            val animator = ViewCompat.animate(helper.itemView)
            animator.setDuration(240)
            animator.translationX(0f)
            animator.alpha(1f)
            animator
                    .setStartDelay(helper.adapterPosition * 50L)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
        }
    }

    /**
     * Indices in this list are the positions passed to onClicked, and its size is the position of
     * the optional exit entry.
     */
    val configs: List<ConfigEntry> = listOf(
            ConfigEntry(R.drawable.ic_config_wallpaper, R.string.config_wallpaper),
            ConfigEntry(R.drawable.ic_config_console_style, R.string.title_config_console, "console"),
            ConfigEntry(R.drawable.ic_config_typeface, R.string.title_config_text_appearance, "typeface"),
            ConfigEntry(R.drawable.ic_config_results, R.string.title_config_result_view_style, "result"),
            ConfigEntry(R.drawable.ic_config_keyboard, R.string.title_config_keyboard_style, "keyboard"),
            ConfigEntry(R.drawable.ic_config_color, R.string.color_templates, "color"),
            ConfigEntry(R.drawable.ic_settings, R.string.all_settings)
    )

    init {
        setContentView(R.layout.dialog_home_config)

        // Copied so the exit entry can be appended without growing the fixed list, whose size the
        // click handler compares against.
        val configs = ArrayList(this.configs)

        HomeLauncher(context).let {
            if(it.isDefaultHome) configs.add(ConfigEntry(R.drawable.ic_note_exit, R.string.exit))
        }

        this.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = HomeConfigAdapter(configs, this@HomeConfigDialog)
            val lm = LinearLayoutManager(this@HomeConfigDialog.context, LinearLayoutManager.VERTICAL, false)
            layoutManager = lm

            addOnItemTouchListener(object : SimpleClickListener(){
                override fun onItemLongClick(dialog: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
                }

                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
                    // Cleared first so that the dismiss() below does not also report -1 after the
                    // choice is handled.
                    setOnDismissListener { }

                    // the exit entry comes right after the regular configs
                    if (position == this@HomeConfigDialog.configs.size) {
                        // The exit entry opens home settings and shows a toast; onClicked is not
                        // called for it.
                        HomeLauncher(this@HomeConfigDialog.context).openHomeSettings()

                        Toast.makeText(this@HomeConfigDialog.context, R.string.select_another_home_app, Toast.LENGTH_LONG).show()
                    } else {
                        val e = configs[position]

                        // Same rule as the adapter's lock icon, so every row shown without the
                        // lock goes straight to onClicked.
                        val unlocked =
                            (isVip || !adEnabled) || e.config.isEmpty() || (launcherPackage.contains(e.config))
                        if(unlocked){
                            onClicked(position)
                        } else {
                            showPurchaseDialog()
                        }
                    }

                    dismiss()
                }

                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                }

                override fun onItemChildLongClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                }
            })
        }

        // Picking a theme closes the dialog without reporting anything through onClicked.
        home.displayThemes("config", findViewById(R.id.themeRv), { theme ->
            setOnDismissListener { }
            dismiss()
        })

        // Any dismissal not handled above reports -1.
        setOnDismissListener {
            onClicked(-1)
        }
    }

    private fun showPurchaseDialog(){
        // A single or VIP purchase, or earned points, counts as completed and nothing more
        // happens; any other result offers the premium dialog, but only if the remote flag allows
        // it.
        home.verify(false, "config") { result ->
            val completed = result == PurchaseResult.PURCHASED_SINGLE || result == PurchaseResult.PURCHASED_VIP || result == PurchaseResult.EARN_POINTS
            if(!completed){
                if(RemoteConfig().getBoolean(RemoteConfig.displayEarnPointsDialog)){
                    PremiumDialog(home, "config", PremiumDialog.defaultOptions()).show()
                }
            }
        }
    }
}
