/*
 * Checks the theme store against the cloud store. seed() writes theme records into the Themes
 * collection through SaasFactory, and the tests then open the "config" list and the "store" page
 * to find those records, apply one, and receive a new-theme push. Store themes are tapped with
 * real touch events on the first RecyclerView found in the store's view tree. Applying is tested
 * for a premium user, made so by adding the premium SKU to BillingManager.owned and clearing it in
 * finally; an unpaid tap must stop at an offer dialog. The push test sends the scheduled alarm
 * twice, first into the console and then as a system notification.
 */
package com.ss.berris.themes

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import billing.BillingHelper
import billing.BillingManager
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import com.ss.berris.home.Home
import com.ss.berris.market.ThemeListAdapter
import com.ss.berris.splash.SplashActivity
import com.ss.berris.terminal.TerminalActivity
import fcm.FcmPayload
import fcm.FirebaseMessageHandleActivity
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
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

/** Themes from the app's start: the catalogue of the cloud store, the store page, applying one. */
@RunWith(RobolectricTestRunner::class)
class ThemeTest {

    /** Puts a theme into the cloud store's catalogue, as an upload does. */
    private fun seed(id: Int, configs: String) = SaasFactory.getObject(RuntimeEnvironment.getApplication(), "Themes").apply {
        // cId is the value the lists report back as sId.
        put("cId", id)
        put("cConfigs", configs)
        // The package name is built from the id: 160, for example, gives theme160.
        put("cPackageName", "theme$id")
    }.save(object : ISucceedCallback {
        override fun onSucceed(objectId: String?) {}
        override fun onFail(message: String?) {}
    })

    private fun ids(rv: RecyclerView) = (rv.adapter as ThemeListAdapter).data.map { it.sId }

    /**
     * Searches the view tree depth-first for the first RecyclerView and returns null if there is
     * none, which is how the store grid is found without an id.
     */
    private fun grid(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { grid(g.getChildAt(it)) } }

    /** Types "store" and opens the page it starts. */
    private fun openStore(app: AppDriver): Activity {
        app.type("store", enter = true)
        val next = shadowOf(app.home).nextStartedActivity
        assertEquals(TerminalActivity::class.java.name, next.component?.className)
        // Robolectric does not launch started activities, so TerminalActivity is built by hand
        // from the intent that "store" started.
        return Robolectric.buildActivity(TerminalActivity::class.java, next).setup().get().also { app.idle(1) }
    }

    /**
     * Sends a DOWN and then, 50 ms later, an UP at the centre of the child, so the item is picked
     * through the RecyclerView's own touch handling. The position counts laid-out children, so 0
     * is the first visible row.
     */
    private fun tap(rv: RecyclerView, position: Int) {
        val row = rv.getChildAt(position)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun theThemeListAndTheStoreShowTheCloudCatalogue() {
        seed(201, "{}")
        seed(202, "{}")
        val app = AppDriver().start()
        app.type("config", enter = true)
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.themeRv)
        // The config list is compared only as a set, while the store grid must show 202 before
        // 201.
        assertEquals(setOf(201, 202), ids(list).toSet())
        ShadowDialog.getLatestDialog().dismiss()
        val store = openStore(app)
        assertEquals(listOf(202, 201), ids(grid(store.window.decorView)!!))
    }

    @Test
    fun applyingAStoreThemeRestartsHomeWithTheThemesConsole() {
        seed(203, """{"userName":"neo"}""")
        // Owning the premium SKU lets the apply go through, and the finally block clears owned so
        // other tests stay unpaid.
        BillingManager.owned += BillingHelper.premiumSku()
        try {
            val app = AppDriver().start()
            val store = openStore(app)
            tap(grid(store.window.decorView)!!, 0)
            assertTrue(store.isFinishing)
            app.idle(1)
            // After idle, Home must be finishing and must have started its replacement, which is
            // built by hand and becomes app.home.
            assertTrue(app.home.isFinishing)
            val restart = shadowOf(app.home).nextStartedActivity
            app.home = Robolectric.buildActivity(Home::class.java, restart).setup().get()
            // The new Home's prompt must show the seeded userName, neo.
            app.settle(15000) { "neo:~" in app.screen() }
            assertTrue("neo:~" in app.screen())
        } finally {
            BillingManager.owned.clear()
        }
    }

    @Test
    fun anUnpaidUsersTapOnAStoreThemeStopsAtTheUnlockOffer() {
        seed(204, """{"userName":"neo"}""")
        val app = AppDriver().start()
        val store = openStore(app)
        // Kept so that the check below proves a new dialog appeared after the tap.
        val before = ShadowDialog.getLatestDialog()
        tap(grid(store.window.decorView)!!, 0)
        app.idle(1)
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(offer !== before && offer.isShowing)
        assertFalse(app.home.isFinishing || store.isFinishing)
        // The unpaid tap changes nothing: neither activity finishes and the user name stays root.
        assertEquals("root", InternalConfigs(store).userName)
    }

    @Test
    fun theNewThemeAlarmShowsAStoreThemeAsAPush() {
        // Id 160 gives the package name theme160, which matches the bundled drawable registered
        // below.
        seed(160, "{}")
        val ctx = RuntimeEnvironment.getApplication()
        // the image loader reads the bundled banner through its android.resource address
        val res = ctx.resources
        val uri = android.net.Uri.parse("android.resource://${res.getResourcePackageName(R.drawable.theme160)}/drawable/theme160")
        // Registers the bundled theme160 image under its android.resource URI, so the content
        // resolver can open it.
        shadowOf(ctx.contentResolver).registerInputStream(uri, res.openRawResource(R.drawable.theme160))
        val app = AppDriver().start()
        // The start must have scheduled an alarm; its PendingIntent is taken from the shadow and
        // sent by hand.
        val alarm = shadowOf(ctx.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!.operation!!
        alarm.send()
        // this app is the default home, so the push is typed into its console
        // (the feed types its spaces as no-break spaces)
        val pushed = { app.screen().any { it.replace('\u00a0', ' ').startsWith("New theme available") } }
        // settle keeps polling the screen for the push text, for up to 8000.
        app.settle(8000, pushed)
        assertTrue(pushed())
        // with the system notification forced, its tap opens the push, which hands it on to the launch screen
        app.remote("always_use_system_notification" to "true")
        // With the flag set, the same alarm must now post a notification instead.
        alarm.send()
        val notifications = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        app.settle(8000) { notifications.size() > 0 }
        // Resets the remote values as soon as the notification is posted, before any assertion can
        // fail.
        app.remote()
        // savedIntent is the Intent held by the notification's content PendingIntent.
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(FirebaseMessageHandleActivity::class.java.name, ctx.packageManager.resolveActivity(tap, 0)?.activityInfo?.name)
        val opened = Robolectric.buildActivity(FirebaseMessageHandleActivity::class.java, tap).setup().get()
        val launch = shadowOf(opened).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, launch.component?.className)
        // The launch screen must receive the notification flag from FcmPayload in its flag extra.
        assertEquals(FcmPayload.notificationFlag(), launch.getIntExtra("flag", 0))
    }
}
