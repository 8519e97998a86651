/*
 * Checks house campaigns: a campaign put into remote config must show on the app drawer's banner
 * and on the settings card, and a click on its call-to-action must act on the campaign URL.
 * campaign() builds a one-element JSON list, AppDriver.remote writes it, and clickDrawerCampaign
 * opens the sliding drawer, clicks the banner, collapses the drawer and returns the intent Home
 * started, if any. Each kind of URL is judged by its effect: an activity, a settings action, a
 * StartPipeById event on EventBus, a dialog, or the premium flag. The @After hook calls remote()
 * with no pairs after every test.
 */
package com.ss.berris.market

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.aris.launcher.red2.R
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.ss.berris.AppDriver
import com.ss.berris.impl.AppPrefs
import com.ss.berris.settings
import com.ss.berris.store.ApplyEarnPointsDialog
import com.ss.berris.store.GoPremiumFreeActivity
import com.ss.berris.themes.UploadThemeActivity
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.core.StartPipeById
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** House campaigns from the app's start: the drawer banner and the settings card show the campaign the remote config names; its click does what its URL says. */
@RunWith(RobolectricTestRunner::class)
class CampaignTest {

    @After
    fun clearRemote() {
        AppDriver().remote()
    }

    private fun campaign(key: String, url: String) = key to
        """[{"id":"${url.hashCode()}","title":"Night theme","content":"New","banner":"drawable://ic_locked","cta":"Get it","interval":0,"maxTries":5,"url":"$url"}]"""

    /**
     * Only a collapse is requested here; an expand must already be set by the caller. settle keeps
     * calling computeScroll, which advances the panel's scroll animation, until the state matches
     * or 3000 runs out.
     */
    private fun AppDriver.slide(state: PanelState) = home.findViewById<com.sothree.slidinguppanel.SlidingUpPanelLayout>(R.id.slidingUpPanel).let { p ->
        if (p.panelState != state && state == PanelState.COLLAPSED) p.panelState = state
        settle(3000) { p.computeScroll(); p.panelState == state }
    }

    /** Opens the drawer (the app-drawer command, then a slide) with the campaign of the URL and clicks its banner's button. */
    private fun AppDriver.clickDrawerCampaign(url: String, first: Boolean = false): Intent? {
        // The campaign is written before the drawer opens, so the banner reads this URL's
        // campaign. goldToPremium is written alongside it.
        remote(campaign("campaign_app_drawer", url), "goldToPremium" to "100")
        // The first call opens the drawer with the typed command, and later calls set the panel to
        // EXPANDED directly.
        if (first) type("app drawer", enter = true)
        else home.findViewById<com.sothree.slidinguppanel.SlidingUpPanelLayout>(R.id.slidingUpPanel).panelState = PanelState.EXPANDED
        slide(PanelState.EXPANDED)
        val banner = home.findViewById<View>(R.id.drawer_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Night theme", banner.findViewById<TextView>(R.id.campaign_title).text.toString())
        banner.findViewById<View>(R.id.campaign_cta).performClick()
        idle(1)
        val next = shadowOf(home).nextStartedActivity
        // Collapsing at the end leaves every call starting from a closed drawer.
        slide(PanelState.COLLAPSED)
        return next
    }

    @Test
    fun theDrawerBannerShowsTheCampaignAndItsClickOpensItsUrl() {
        val app = AppDriver().start()
        val open = app.clickDrawerCampaign("https://example.com/night", first = true)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://example.com/night", open.dataString)
    }

    /**
     * Filled by onStartPipe only while this test object is registered on the default EventBus.
     */
    private var asked: StartPipeById? = null

    @Subscribe
    fun onStartPipe(e: StartPipeById) {
        asked = e
    }

    /** The kinds of campaign URL, each clicked on the drawer banner. */
    @Test
    fun eachCampaignUrlKindDoesWhatItsUrlSays() {
        val app = AppDriver().start()
        assertEquals(UploadThemeActivity::class.java.name, app.clickDrawerCampaign("terminal://upload", first = true)!!.component?.className)
        val free = app.clickDrawerCampaign("go://premium_free")!!
        assertEquals(GoPremiumFreeActivity::class.java.name, free.component?.className)
        assertEquals("go://premium_free".hashCode().toString(), free.getStringExtra("from"))
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", app.clickDrawerCampaign("go://notification")!!.action)
        assertTrue(InternalConfigs(app.home).isFeedEnabled)
        assertEquals(app.home.getString(R.string.please_enable_notification, app.home.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast())
        // The test registers only around the vpn click, so the captured StartPipeById comes from
        // that click and must carry id 82.
        EventBus.getDefault().register(this)
        app.clickDrawerCampaign("go://vpn")
        EventBus.getDefault().unregister(this)
        assertEquals(82, asked!!.id)
        app.clickDrawerCampaign("apply://7")
        assertTrue(ShadowDialog.getLatestDialog() is ApplyEarnPointsDialog)
        ShadowDialog.getLatestDialog().dismiss()
        app.clickDrawerCampaign("go://premium")
        assertFalse(AppPrefs(app.home).isPremium())
    }

    @Test
    fun theSettingsCampaignCardShowsTheCampaignAndItsClickOpensItsUrl() {
        // The campaign is written before start, so the settings card has it on its first display.
        val app = AppDriver().remote(campaign("config_campaign", "https://example.com/card"), "goldToPremium" to "100").start()
        val settings = app.settings()
        val card = settings.findViewById<View>(R.id.campaign_cardview)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("Night theme", card.findViewById<TextView>(R.id.campaign_title).text.toString())
        card.findViewById<View>(R.id.campaign_cta).performClick()
        val open = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://example.com/card", open.dataString)
    }
}
