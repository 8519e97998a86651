/*
 * Shows one Campaign as a full-screen interstitial. It is opened through Launcher.start, which
 * passes the campaign and a "from" tag as intent extras. onCreate records the display time,
 * reports "show", fills in the views and keeps the cancel button disabled for a short countdown.
 * The back key is swallowed, so the screen closes only through cancel, which reports "dismiss", or
 * through the call-to-action. The call-to-action reports "click", marks the campaign as not to be
 * shown again, opens either a dialog or the url, and finishes.
 */
package com.ss.berris.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.aris.launcher.red2.R
import com.ss.berris.settings.BrowserLauncher
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseActivity
import com.ss.common.base.ThemeUtils
import indi.shinado.piping.config.InternalConfigs

class InterstitialCampaignActivity : BaseActivity() {

    /**
     * Stays null until onCreate reads it from the intent, so report falls back to the id "error"
     * before that.
     */
    private var campaign: Campaign? = null
    private var from: String = ""

    private var countdown = 3
    private val handler = Handler()

    companion object Launcher {
        fun start(context: Context, from: String, campaign: Campaign) {
            val intent = Intent(context, InterstitialCampaignActivity::class.java)
            intent.putExtra("campaign", campaign)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    private fun report(action: String) {
        CampaignDisplayer.CampaignHelper.logCampaignEvent(this, campaign?.id ?: "error", from, action)
    }

    /**
     * Starting from 3, the cancel label shows "(3s)", "(2s)", "(1s)" and "(0s)" one second apart.
     * The call that sees -1 enables the button and restores the plain label, which is about four
     * seconds after the first call.
     */
    private fun startCountdown() {
        if (countdown < 0) {
            findViewById<Button>(R.id.campaign_cancel).isEnabled = true
            findViewById<Button>(R.id.campaign_cancel).setText(R.string.cancel)

            return
        }

        findViewById<Button>(R.id.campaign_cancel).text = getString(R.string.cancel) + " (${countdown}s)"
        countdown--

        handler.postDelayed({
            startCountdown()
        }, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)

        // Without a campaign extra the activity finishes at once, before any layout or report.
        val campaign = intent.getSerializableExtra("campaign") as Campaign? ?: run {
            finish()
            return
        }

        this.campaign = campaign

        from = intent.getStringExtra("from") ?: ""

        setContentView(R.layout.activity_interstitial_campaign)

        report("show")

        val config = InternalConfigs(this)
        // The display time is recorded in InternalConfigs, keyed by campaign id, as soon as the
        // campaign is shown.
        config.updateCampaignLastDisplayTime(campaign.id)

        findViewById<TextView>(R.id.campaign_title).text = campaign.title
        findViewById<TextView>(R.id.campaign_content).text = campaign.content
        findViewById<Button>(R.id.campaign_cta).text = campaign.cta

        log("banner: ${campaign.banner}")

        if (campaign.preview.isNotEmpty()) {
            val drawable = resources.getIdentifier(campaign.preview.replace("drawable://", ""), "drawable", packageName)
            WrapImageLoader.getInstance().displayImage(campaign.banner, drawable, findViewById<ImageView>(R.id.campaign_banner))
        } else {
            CampaignDisplayer.CampaignHelper.loadImage(this, campaign.banner, findViewById<ImageView>(R.id.campaign_banner))
        }

        findViewById<Button>(R.id.campaign_cta).text = campaign.cta


        findViewById<Button>(R.id.campaign_cta).setOnClickListener {
            onCtaClicked(this, config, campaign, it)
        }

        findViewById<Button>(R.id.campaign_cancel).setOnClickListener {
            onCancelClicked(this, it)
        }

        // The button starts disabled so that the countdown controls when it can be used.
        findViewById<Button>(R.id.campaign_cancel).isEnabled = false
        startCountdown()
    }

    private fun onCtaClicked(activity: InterstitialCampaignActivity, config: InternalConfigs, campaign: Campaign, it: View?) {
        activity.report("click")
        config.doNotShowCampaign(campaign.id)

        if (campaign.url.startsWith("dialog://")) {
            CampaignDisplayer.CampaignHelper.showDialogCampaign(activity, campaign)
        } else {
            BrowserLauncher.openUrl(activity, campaign.url)
        }

        activity.finish()
    }

    private fun onCancelClicked(activity: InterstitialCampaignActivity, view: View) {
        activity.report("dismiss")
        activity.finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the user must use cancel or the call-to-action
        // to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //disable back
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

}
