/*
 * Chooses one promotional campaign for a remote key and shows it either as an interstitial screen
 * or as a banner view inflated into a caller's layout, then routes clicks on it by URL scheme.
 * selectAndDisplayCampaign is the shared entry point: it filters campaigns by last display time,
 * display count and price availability, picks one, and hands it to a display callback.
 * displayCampaignFor and showCampaignBanner both build on it and pass their own callbacks.
 * InternalConfigs holds the per-campaign display times and counts that every path reads or
 * updates, and handleCampaignClick performs the action behind a click. Theme lists list locally
 * stored Theme2 rows and pass item clicks to ThemeConsumeHelper.
 */
package com.ss.berris.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.text.Html
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingHelper
import billing.BillingOwner
import billing.PurchaseFlow
import com.activeandroid.query.Select
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.ss.berris.PurchaseSource
import com.ss.berris.ads.AdSlots
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.configs.ConfigImporter
import com.ss.berris.impl.AppPrefs
import com.ss.berris.impl.AdClassNames
import com.ss.berris.settings.BrowserLauncher
import com.ss.berris.store.GoPremiumFreeActivity
import com.ss.berris.store.ApplyEarnPointsDialog
import com.ss.berris.store.StoreTracker
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeConsumeHelper
import com.ss.berris.themes.ThemeStore
import com.ss.berris.themes.UploadThemeActivity
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.core.StartPipeById
import org.greenrobot.eventbus.EventBus
import analytics.RemoteConfig

/**
 * When configImpl is not passed, a new AppPrefs is built from the same activity.
 */
class CampaignDisplayer(context: Activity, configImpl: AppPrefs? = null, private val bundle: Bundle? = null) {

    /**
     * The three layout type codes are compared against the type argument of showCampaignBanner to
     * pick a layout.
     */
    companion object CampaignHelper {
        private val LARGE_TYPE = 1
        private val MEDIUM_TYPE = 2
        private val BANNER_TYPE = 4

        private fun logMessage(msg: String) {
            Logger.d("CampaignHelper", msg)
        }

        fun getLargeType(): Int {
            return LARGE_TYPE
        }

        fun getMediumType(): Int {
            return MEDIUM_TYPE
        }

        fun getBannerType(): Int {
            return BANNER_TYPE
        }

        fun loadImage(context: Context, url: String, imageView: ImageView) {

            if (url.startsWith("drawable://")) {
                val resId: Int = try {
                    url.replace("drawable://", "").toInt()
                }catch (e: Exception) {
                    context.resources.getIdentifier(url.replace("drawable://", ""), "drawable", context.packageName)
                }
                imageView.setImageResource(resId)
            } else {
                WrapImageLoader.getInstance().displayImage(url, imageView)
            }
        }

        /**
         * The analytics label joins the source and id, so from "home" and id "12" log "home_12"
         * under event "cp3_f".
         */
        fun logCampaignEvent(context: Context, id: String, from: String, msg: String) {
            Analytics.logEvent(context, "cp3_f", "${from}_${id}", msg)
            logMessage("from: $from, id: $id -> $msg")
        }

        fun showDialogCampaign(context: Activity, campaign: Campaign, bundle: Bundle? = null) {
            val url = campaign.url
            val result = Uri.parse(url)
            val type = result.getQueryParameter("type")
            val title = result.getQueryParameter("title")
            val content = result.getQueryParameter("content")

            Logger.d("Campaign", "dialog: $url, $type, $title, $content")

            if(type != null){
                when(type) {
                    "configuration" -> {
                        // A missing bundle is replaced by an empty one before it is handed to
                        // ConfigFragment.
                        ConfigFragment.start(context, bundle ?: Bundle())
                    }
                    "go_premium" -> {
                        PurchaseFlow.start(context, "campaign")
                    }
                    "theme_store" -> {
                        ThemeStore.open(context, null)
                    }
                }
            }else if(!title.isNullOrBlank() && !content.isNullOrBlank()) {
                AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog).setTitle(title).setMessage(content).setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }.show()
            }
        }
    }

    val activity: Activity = context
    val internalConfigs = InternalConfigs(activity)
    val configImpl: AppPrefs = configImpl ?: AppPrefs(activity)
    private val limitProvider = RemoteConfig()

    private fun applyThemeById(id: String) {
        try {
            val sId = id.replace("apply://", "").toInt()
            val update = Select().from(Theme2::class.java).where("sId = $sId").executeSingle<Theme2>() ?: return
            EventBus.getDefault().post(PurchaseSource(PurchaseSource.typeApplied, true, AdSlots.current()))
            ConfigImporter.importTheme(activity, update.configs!!, update.preview!!, sId)
        } catch (e: Exception) {
        }

    }

    /**
     * Logs the trigger and then branches on priority. Top-priority and unprioritised campaigns go
     * straight to the interstitial. A high-priority campaign is shown only when
     * configImpl.toggleTypeFor(from) returns an odd value: 3 shows it, while 4 calls failed
     * without showing anything.
     */
    private fun displayCampaign(
        campaign: Campaign,
        from: String,
        succeed: () -> Unit,
        failed: () -> Unit
    ) {
        logMessage("displayCampaign")
        logCampaignEvent(activity, campaign.id, from,"trigger")
        if (campaign.priority == Campaign.getPriorityTop()) {
            logMessage("top priority")
            if (!showInterstitial(campaign, from))
            {
                logMessage("campaign not displayed")
                failed()
            }else {
                succeed()
            }
        } else if (campaign.priority == Campaign.getPriorityHigh()) {
            logMessage("high priority")
            val loaded = configImpl.toggleTypeFor(from)
            if (loaded % 2 == 0) {
                logMessage("not to display campaign")
                failed()
            } else if (!showInterstitial(campaign, from))
            {
                logMessage("campaign not displayed")
                failed()
            }else {
                succeed()
            }
        } else {
            logMessage("no priority")
            if (!showInterstitial(campaign, from))
            {
                logMessage("campaign not displayed")
                failed()
            }else {
                succeed()
            }
        }
    }

    /**
     * Starts InterstitialCampaignActivity and always reports success. Because of this, the failed
     * branches in displayCampaign are reached only through the high-priority parity check.
     */
    private fun showInterstitial(campaign: Campaign, from: String) : Boolean {
        InterstitialCampaignActivity.start(activity, from, campaign)
        return true
    }

    private fun handleCampaignClick(campaign: Campaign) {
        if(!campaign.persistent) {
            internalConfigs.doNotShowCampaign(campaign.id)
        }
        if (campaign.url.startsWith("dialog://")) {
            showDialogCampaign(activity, campaign)
        }

        else if (campaign.url.startsWith("terminal://")) {
            // Only the "upload" command is handled; any other terminal command does nothing.
            if (campaign.url.replace("terminal://", "") == "upload")
                activity.startActivity(Intent(activity, UploadThemeActivity::class.java))
        }

        else if (campaign.url.startsWith("apply://")) {
            // Once the "apply_in_campaign" count reaches the remote threshold, applying goes
            // through the earn-points dialog; below it, the theme is applied directly. With a
            // threshold of 3, counts 0 to 2 apply directly and 3 onward show the dialog.
            if(internalConfigs.getCampaignDisplayTimes("apply_in_campaign") >= limitProvider.getInt(RemoteConfig.applyInCpToWatch)){
                applyThemeCampaign(campaign.url)
            }else {
                applyThemeById(campaign.url)
            }
            // Runs after either branch, using the same key whose display count is compared above.
            internalConfigs.updateCampaignLastDisplayTime("apply_in_campaign")
        }
        else if (campaign.url == "go://premium") {
            PurchaseFlow.startWithCallback(activity, "discount") { }
        }
        else if(campaign.url == "go://vpn") {
            EventBus.getDefault().post(StartPipeById(82))
        }

        else if (campaign.url == "go://premium_free") {
            GoPremiumFreeActivity.start(activity, campaign.id)
        }
        else if (campaign.url == "go://notification") {
            // The feed flag is turned on before the user is sent to the notification-listener
            // settings, with a toast naming the app.
            internalConfigs.setFeedEnabled(true)
            Toast.makeText(activity,activity.getString(R.string.please_enable_notification, activity.getString(R.string.app_name)), Toast.LENGTH_LONG).show()
            activity.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
        }
        else {
            BrowserLauncher.openUrl(activity, campaign.url)
        }
    }

    /**
     * Looks up the theme preview for the dialog. A parse failure yields "" and a missing row
     * yields null, and both reach the dialog as an empty preview. An APPLIED status applies the
     * theme; any other status posts a not-applied PurchaseSource event.
     */
    private fun applyThemeCampaign(url: String){
        val preview: String? = try {
            val sId = url.replace("apply://", "").toInt()
            Select().from(Theme2::class.java).where("sId = $sId").executeSingle<Theme2>()?.preview
        } catch (e: Exception) {
            ""
        }
        val dialog = ApplyEarnPointsDialog(activity,"campaign",preview ?: "")
        dialog.show()
        dialog.showWithCallback {
            if(it == IConfigBridge.Status.APPLIED){
                applyThemeById(url)
            }else {
                EventBus.getDefault().post(PurchaseSource(PurchaseSource.typeNotApplied, true, AdSlots.current()))
            }
        }
    }

    /**
     * On a successful pick, the campaign's show is logged and its display time recorded before any
     * view is built. The layout is then inflated, whichever optional views it contains are filled
     * in, the result is added to parent, and then() is called. When no campaign qualifies, only
     * failed() runs.
     */
    fun showCampaignBanner(context: Activity, remoteKey: String, parent: ViewGroup, type: Int, from: String, then: () -> Unit = {}, failed: () -> Unit = {}, onClicked: () -> Unit = {}) {
        selectAndDisplayCampaign(remoteKey, {

            val campaign = it
            logCampaignEvent(context, campaign.id, from, "show")
            internalConfigs.updateCampaignLastDisplayTime(campaign.id)

            val inflated =  LayoutInflater.from(context).inflate(when {
                campaign.banner == "aris://themes" -> R.layout.layout_campaign_banner_themes
                type == getBannerType() -> R.layout.layout_campaign_banner_banner
                type == getLargeType() -> R.layout.layout_campaign_banner_large
                type == getMediumType() -> R.layout.layout_campaign_banner_medium
                else -> R.layout.layout_campaign_banner_window
            }, parent, false)

            //set image
            val banner = inflated.findViewById<ImageView>(R.id.campaign_banner)
            // A layout without a campaign_banner image is treated as a themes layout, and its
            // recycler is filled with themes tracked under "cp" plus the campaign id.
            if(banner != null) {
                loadImage(context, campaign.banner, banner)
            }else {
                val recyclerView  = inflated.findViewById<RecyclerView>(R.id.campaign_recycler_view)
                setupThemeRecycler(null, recyclerView, "cp"+campaign.id, false) {

                }
            }

            //set title
            val title = inflated.findViewById<TextView>(R.id.campaign_title)
            if(title != null) {
                title.text = Html.fromHtml(campaign.title)
            }

            //set content
            val content = inflated.findViewById<TextView>(R.id.campaign_content)
            if(content != null) {
                // "#price" is replaced with the billing price and currency.
                // selectAndDisplayCampaign skips such campaigns while the price is still empty.
                if (campaign.content == "#price") {
                    content.text = Html.fromHtml(context.getString(R.string.promotion_banner_content, BillingHelper.price, BillingHelper.currency))
                }
                else {
                    content.text = Html.fromHtml(campaign.content)
                }
            }

            //set cta
            val cta = inflated.findViewById<TextView>(R.id.campaign_cta)
            // Without a CTA view, the click handler goes on the banner image; if that is also
            // absent, the view gets no click handler. Both handlers log the click, call onClicked
            // and then handleCampaignClick, in that order.
            if (cta == null) {
                banner?.setOnClickListener { _ ->
                    logCampaignEvent(context, campaign.id, from, "click")
                    onClicked()
                    handleCampaignClick(campaign)
                }
            } else {
                cta.text = Html.fromHtml(campaign.cta)
                cta.setOnClickListener { _ ->
                    logCampaignEvent(context, campaign.id, from, "click")
                    onClicked()
                    handleCampaignClick(campaign)
                }
            }

            parent.addView(inflated)
            then()
        }, failed)
    }

    /**
     * Returns whether a campaign was picked. failed can still be called afterwards by
     * displayCampaign, for example when a high-priority campaign is skipped.
     */
    fun displayCampaignFor(remoteKey: String, from: String , succeed: () -> Unit , failed: () -> Unit) : Boolean {
        return selectAndDisplayCampaign(remoteKey,{
            displayCampaign(it, from, succeed, failed)
        }, failed)
    }

    /**
     * A campaign is skipped when it was shown fewer than interval minutes ago, when its count
     * exceeds maxTries, or when it needs a price that is not yet known. The first remaining
     * top-priority campaign wins at once. Otherwise the campaign with the fewest displays wins,
     * and ties keep the earlier one. If A has 3 displays and B has 1, B is chosen.
     */
    fun selectAndDisplayCampaign(remoteKey: String, display: (Campaign) -> Unit, failed: () -> Unit) : Boolean {
        val campaigns = Campaign.loadCampaigns(activity, remoteKey)

        logMessage("$remoteKey -> size: ${campaigns.size}")

        var campaign: Campaign? = null
        // Non-top campaigns with 100 or more displays can never be picked, because of this
        // starting bound.
        var minDisplayTime = 100
        for (c in campaigns) {
            val prevShowTime = internalConfigs.getCampaignLastDisplayTime(c.id)
            // Integer division floors the result, so 150000 ms since the last display counts as 2
            // minutes.
            val minutes = (System.currentTimeMillis() - prevShowTime) / 60000

            val displayTimes = internalConfigs.getCampaignDisplayTimes(c.id)

            logMessage("trigger: ${c.id}, $minutes, ${c.interval} -> $displayTimes, ${c.maxTries}")

            // A count equal to maxTries still passes; only larger counts are skipped.
            if (minutes < c.interval || displayTimes > c.maxTries)  {
                logMessage("not ready to display. try next")
                continue
            }
            else if (c.content == "#price" && BillingHelper.price == "") {
                logMessage("get campaign but no price yet")
                continue
            }
            else if(c.priority == Campaign.getPriorityTop()) {
                logMessage("top priority")
                campaign = c
                break
            }
            else if (displayTimes < minDisplayTime) {
                campaign = c
                minDisplayTime = displayTimes
            }
        }

        if (campaign != null) {
            logMessage("display: ${campaign.id}")
            display(campaign)
            return true
        }else {
            logMessage("no campaign")
            failed()
            return false
        }
    }

    /**
     * Records a store "show" and lays out every stored Theme2 in a horizontal list, newest
     * lastUpdateTime first. withTitle reverses the list so the oldest comes first. Each item click
     * builds a ThemeConsumeHelper with the user's premium flag and passes it ownerBilling, from
     * and then.
     */
    fun setupThemeRecycler(ownerBilling: BillingOwner?, recyclerView: RecyclerView, from: String, withTitle: Boolean, then: (Boolean) -> Unit) {
        if (AdClassNames.shouldTrackExtra()) {
            StoreTracker.trackExtra(activity, from, "show")
        }
        StoreTracker.track(activity, from ,"show")

        recyclerView.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager

        //load all themes, most recently updated first
        val themes = Select().from(Theme2::class.java).orderBy("lastUpdateTime DESC").execute<Theme2>()
        if (withTitle) {
            themes.reverse()
        }
        val adapter = ThemeListAdapter(themes)
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            val spacing = DisplayUtil.dip2px(activity, 4f) //pixels

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Half of the 4dp spacing goes on each side, so neighbouring items end up 4dp
                // apart.
                outRect.left = (spacing / 2).toInt()
                outRect.right = (spacing / 2).toInt()
            }
        })

        //let the consume helper handle a clicked theme
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // The cast assumes every item in the adapter is a Theme2.
                val theme = adapter.getItem(position) as Theme2
                val consumeHelper = ThemeConsumeHelper(activity, configImpl.isPremiumVip())
                consumeHelper.handleThemeClick(ownerBilling, theme, from, false, then)
            }
        })

        //perform auto scroll on themes
        Handler().postDelayed({
            scrollToLastPosition(this, layoutManager)
        }, 350)
    }

    /**
     * Uses the value returned by updating "display_campaign_themes", minus one and taken modulo
     * 20, as the scroll index, so each call also updates that key. A return of 23 gives index 22 %
     * 20 = 2.
     */
    private fun scrollToLastPosition(k: CampaignDisplayer, lym: LinearLayoutManager) {
        val pos = k.internalConfigs.updateCampaignLastDisplayTime("display_campaign_themes") - 1
        lym.scrollToPositionWithOffset(pos % 20, 0)
    }
}
