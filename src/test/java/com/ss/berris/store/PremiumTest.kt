package com.ss.berris.store

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.ss.arison.plugins.PluginSettings
import com.ss.berris.AppDriver
import com.ss.berris.impl.AppPrefs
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
import org.robolectric.shadows.ShadowToast

/** Premium from the app's start: every gate ends unpaid for the test user; ads never fill, so no reward is paid. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    /**
     * Resets remote values so a lock flag doesn't reach the next test.
     */
    @After
    fun clearRemote() {
        AppDriver().remote()
    }

    private fun dialogList(): RecyclerView = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)

    /** "config", then a locked entry: the lock shows, the purchase ends unpaid and premium is offered. */
    @Test
    fun aLockedConfigEntryEndsUnpaidAndOffersPremium() {
        // Remote values must be set before start; they are read while Home starts.
        val app = AppDriver().remote("lock_config_enabled" to "true", "displayEarnPointsDialog" to "true").start()
        app.type("config", enter = true)
        val list = dialogList()
        app.idle(1)
        // findViewByPosition needs the layout pass above; row 1 shows its lock before any tap.
        assertEquals(View.VISIBLE, list.layoutManager!!.findViewByPosition(1)!!.findViewById<View>(R.id.home_config_locked).visibility)
        app.tap(list, 1)
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Go premium", shadowOf(offer).title)
        // The purchase never completes here, so the user stays unpaid.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(AppPrefs(app.home).isPremium())
    }

    /** With the points method, a locked entry opens the ladder; an ad that never fills earns nothing. */
    @Test
    fun theLadderCountsNoPointForAnAdThatNeverFills() {
        val app = AppDriver().remote("lock_config_enabled" to "true", "payment_method" to "1").start()
        app.type("config", enter = true)
        app.tap(dialogList(), 1)
        val intent = shadowOf(app.home).nextStartedActivity
        // The source reaches the ladder as "from": "EPconfig" here, "EPselectWidget" from plugins.
        assertEquals("EPconfig", intent.getStringExtra("from"))
        val ladder = Robolectric.buildActivity(GoPremiumFreeActivity::class.java, intent).setup().get()
        assertEquals(10, ladder.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        ladder.findViewById<View>(R.id.btn_earn_points).performClick()
        // The ad load fails within two idle passes: an error toast, no point and no watched ad.
        app.idle(2)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"))
        assertEquals("0", ladder.findViewById<TextView>(R.id.current_points_tv).text.toString())
        assertEquals(0, AppPrefs(ladder).getWatchedAdCount())
    }

    /** Back on the ladder with few points offers the wheel; its ad never fills, so it never spins; cancel leaves. */
    @Test
    fun backOnTheLadderOffersTheLuckyWheel() {
        val app = AppDriver().remote("payment_method" to "1").start()
        app.type("plugins", enter = true)
        val list = dialogList()
        app.idle(1)
        app.tap(list, 1)
        val intent = shadowOf(app.home).nextStartedActivity
        assertEquals("EPselectWidget", intent.getStringExtra("from"))
        val ladder = Robolectric.buildActivity(GoPremiumFreeActivity::class.java, intent).setup().get()
        // Back with few points shows the wheel instead of leaving.
        ladder.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val wheel = ShadowDialog.getLatestDialog()
        val go = wheel.findViewById<View>(R.id.btn_go)
        go.performClick()
        app.idle(2)
        // Go is disabled after the press, yet no ad is counted.
        assertFalse(go.isEnabled)
        assertEquals(0, AppPrefs(ladder).getWatchedAdCount())
        // Cancelling the wheel finishes the ladder.
        wheel.cancel()
        app.idle(1)
        assertTrue(ladder.isFinishing)
    }

    /** "plugins", a locked plugin: the purchase ends unpaid, the free apply shows no ad, so the free methods are offered; the slot keeps its plugin. */
    @Test
    fun aLockedPluginStaysLockedForTheUnpaidUser() {
        val app = AppDriver().remote("go_earn_points_in_explorer" to "true", "go_earn_points_in_explorer_day_limit" to "1").start()
        val before = PluginSettings(app.home).getSlot(0)
        app.type("plugins", enter = true)
        val list = dialogList()
        app.idle(1)
        assertEquals(View.VISIBLE, list.layoutManager!!.findViewByPosition(1)!!.findViewById<View>(R.id.layer_locked).visibility)
        app.tap(list, 1)
        app.idle(2)
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Item unlock", shadowOf(offer).title)
        // Declining leaves the slot's plugin in place.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(before, PluginSettings(app.home).getSlot(0))
    }

    /** Rewarded ads as the free method: the unlock dialog opens, its ad never fills, so it closes unapplied. */
    @Test
    fun theUnlockDialogClosesUnappliedWhenItsAdNeverFills() {
        val app = AppDriver().remote("rewarded_ad_as_free_method" to "true").start()
        val before = PluginSettings(app.home).getSlot(0)
        app.type("plugins", enter = true)
        val list = dialogList()
        app.idle(1)
        app.tap(list, 1)
        val unlock = ShadowDialog.getLatestDialog()
        assertTrue(unlock is ApplyEarnPointsDialog)
        // The button may be absent; clicking it doesn't close the dialog.
        unlock.findViewById<View>(R.id.btn_go_premium)?.performClick()
        assertTrue(unlock.isShowing)
        // Earn points tries an ad; its failed load closes the dialog.
        unlock.findViewById<View>(R.id.btn_earn_points).performClick()
        app.idle(2)
        assertFalse(unlock.isShowing)
        assertEquals(before, PluginSettings(app.home).getSlot(0))
    }

    /** An earlier purchase that never completed: the start says so and the OK button writes to support. */
    @Test
    fun aFailedPurchaseIsOfferedHelpAtTheNextStart() {
        // Set before start, since the start checks it.
        AppPrefs(RuntimeEnvironment.getApplication()).setHasAttemptPurchase(true)
        val app = AppDriver().start()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Purchase failed", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle(1)
        // OK composes a mail to support and clears the flag, so the prompt shows only once.
        assertEquals("mailto:support@mail.example", shadowOf(app.home).nextStartedActivity.dataString)
        assertFalse(AppPrefs(app.home).hasAttemptedPurchase())
    }
}
