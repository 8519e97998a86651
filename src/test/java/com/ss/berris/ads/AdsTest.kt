package com.ss.berris.ads

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import com.ss.berris.impl.AdClassNames
import com.ss.berris.market.InterstitialCampaignActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Ads from the app's start: every slot loads to no fill and falls back to the house campaign the remote config names. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @After
    fun clearRemote() {
        AppDriver().remote()
    }

    private fun campaign(url: String) = "interstitial_campaign" to
        """[{"id":"c1","title":"Night theme","content":"New","banner":"drawable://ic_locked","cta":"Get it","interval":0,"maxTries":5,"url":"$url"}]"""

    /** Back: the first press hides the keyboard, the next reaches Home. */
    private fun back(app: AppDriver, times: Int = 1) = repeat(times) {
        app.home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        app.idle(1)
    }

    /** Ads show to users below the points that make premium; with no value set every user has enough. */
    private val points = "goldToPremium" to "100"

    /** Leaving Home: the exit ad never fills, the house campaign shows instead and its button opens its URL. */
    @Test
    fun theExitAdFallsBackToTheHouseCampaign() {
        val app = AppDriver().remote(points, "adEnabledExitInterstitial" to "true", campaign("https://example.com/night")).start()
        back(app, 2)
        val intent = shadowOf(app.home).nextStartedActivity
        assertEquals(InterstitialCampaignActivity::class.java.name, intent.component?.className)
        val shown = Robolectric.buildActivity(InterstitialCampaignActivity::class.java, intent).setup().get()
        assertEquals("Night theme", shown.findViewById<TextView>(R.id.campaign_title).text.toString())
        assertFalse(shown.findViewById<View>(R.id.campaign_cancel).isEnabled)
        shown.findViewById<View>(R.id.campaign_cta).performClick()
        val open = shadowOf(shown).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://example.com/night", open.dataString)
        assertTrue(shown.isFinishing)
    }

    /** Back on Home with the exit confirmation: the exit dialog; cancel stays, OK leaves. */
    @Test
    fun theExitDialogAsksBeforeLeaving() {
        val app = AppDriver().remote(points, "confirm_exit" to "true").start()
        back(app, 2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(app.home.isFinishing)
        back(app)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(app.home.isFinishing)
    }

    /** Coming back to Home: the resume ad never fills; a dialog campaign shows and its button opens its dialog. */
    @Test
    fun theResumeAdFallsBackToADialogCampaign() {
        val app = AppDriver().remote(points, "adEnabledOnResume" to "true", campaign("dialog://x?title=Hello&content=World")).start()
        InstrumentationRegistry.getInstrumentation().apply {
            callActivityOnPause(app.home)
            callActivityOnResume(app.home)
        }
        val intent = shadowOf(app.home).nextStartedActivity
        assertEquals(InterstitialCampaignActivity::class.java.name, intent.component?.className)
        val shown = Robolectric.buildActivity(InterstitialCampaignActivity::class.java, intent).setup().get()
        shown.findViewById<View>(R.id.campaign_cta).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(shown.isFinishing)
    }

    /** The rate-us interstitial and the window ad keep their own remote switch, ad id and gap. */
    @Test
    fun theRateUsAndWindowSlotsKeepTheirOwnSettings() {
        val ctx = RuntimeEnvironment.getApplication()
        val region = AdClassNames.getRegionCode(ctx)
        AppDriver().remote("adEnabledRateUs" to "true", "adIdRateUs_$region" to "rate-id", "ad_gap_window_adfb" to "30")
        assertTrue(AdSlots.isSlotEnabled(AdSlots.RATE_US))
        assertEquals("rate-id", AdSlots.getAdId(ctx, AdSlots.RATE_US))
        assertEquals(0, AdSlots.getAdNetworkType(AdSlots.RATE_US))
        assertFalse(AdSlots.isSlotEnabled(AdSlots.getWindowFbSlot()))
        assertEquals(ctx.getString(com.ss.common.R.string.ad_id_window_fb), AdSlots.getAdId(ctx, AdSlots.getWindowFbSlot()))
    }
}
