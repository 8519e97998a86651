package com.ss.berris.market

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.ss.berris.settings.BrowserLauncher
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CampaignDialog(
    private val context: Activity,
    private val from: String,
    private val campaign: Campaign,
    private val bundle: Bundle? = null
) : Dialog(context, R.style.MGDialog) {

    private val internalConfigs = InternalConfigs(context)

    /**
     * Receives the user from each login event delivered while registered. It starts as a no-op and
     * nothing here replaces it.
     */
    private var userInfoCallback: (UserInfo)->Unit = {}

    init {
        this.setContentView(R.layout.dialog_campaign_card)

        val title = findViewById<TextView>(R.id.promotion_title)
        title.text = campaign.title

        val cta = findViewById<TextView>(R.id.promotion_content)
        cta.text = campaign.content

        // a themes banner shows a list of themes instead of an image
        if(campaign.banner == "aris://themes"){
            findViewById<View>(R.id.promotion_banner).visibility = View.GONE

            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.visibility = View.VISIBLE

            val campaignDisplayer = CampaignDisplayer(context, null, bundle)
            // The trailing lambda dismisses this dialog when the displayer invokes it.
            campaignDisplayer.setupThemeRecycler(null, recyclerView, "campaign", false){
                dismiss()
            }
        }else{
            val banner = campaign.banner
            val bannerImage = findViewById<ImageView>(R.id.promotion_banner)
            CampaignDisplayer.CampaignHelper.loadImage(context, banner, bannerImage)
        }

        val confirm = findViewById<TextView>(R.id.promotion_cta)
        confirm.text = campaign.cta
        confirm.setOnClickListener {
            trackEvent("click")
            // Marks the campaign as not to be shown again, before either branch below runs.
            internalConfigs.doNotShowCampaign(campaign.id)
            if(campaign.url.startsWith("dialog://")){
                CampaignDisplayer.CampaignHelper.showDialogCampaign(context, campaign, bundle)
            }else{
                BrowserLauncher.openUrl(context, campaign.url)
            }
            dismiss()
        }

        val cancel = findViewById<View>(R.id.btn_cancel)
        cancel.setOnClickListener {
            trackEvent("dismiss")
            dismiss()
        }

    }

    private fun trackEvent(event: String){
        CampaignDisplayer.CampaignHelper.logCampaignEvent(context, campaign.id, from, event)
    }

    override fun dismiss() {
        super.dismiss()

        // Runs after every dismissal, whether from the buttons, the theme list or elsewhere,
        // undoing the registration made in tryShow.
        EventBus.getDefault().unregister(this)
    }

    fun tryShow(): Boolean{
        return try{
            show()
            trackEvent("show")
            internalConfigs.updateCampaignLastDisplayTime(campaign.id)

            // Reached only after show, logging and the display-time update succeed; an exception
            // skips registration and returns false.
            EventBus.getDefault().register(this)

            true
        }catch (e: Exception){
            e.printStackTrace()
            trackEvent("error")
            false
        }
    }

    @Subscribe
    fun onUserLoggedIn(event: UserLoginEvent) {
        // A login event with a null user is ignored.
        event.user?.let(userInfoCallback)
    }

}
