/*
 * Feeds notifications to NotificationService as the system listener would and checks what reaches
 * the console. Only whitelisted packages may appear in the feed and in the notification plugin,
 * each once and in post order. Tapping the feed row must fire the notification's content intent.
 * post builds a Notification carrying a PendingIntent for a chat.OPEN action bound to the package
 * and calls onNotificationPosted directly. Before the app starts, the test registers a launcher
 * activity for the whitelisted package and turns the feed on.
 */
package indi.shinado.piping.feed

import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.arison.IdRes
import com.ss.arison.display.FeedAdapter
import com.ss.arison.plugins.IPluginSetting
import com.ss.berris.AppDriver
import com.ss.berris.texts
import com.ss.berris.home.Home
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Notifications from the system listener to the console feed and the notification plugin. */
@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {

    private val ctx = RuntimeEnvironment.getApplication()

    private fun post(service: NotificationService, pkg: String, title: String) {
        // The chat.OPEN action is what the final assertion looks for after the tap.
        val open = PendingIntent.getActivity(ctx, 0, Intent("chat.OPEN").setPackage(pkg), PendingIntent.FLAG_IMMUTABLE)
        val n = Notification.Builder(ctx, "c").setContentTitle(title).setContentText("see you at 5").setContentIntent(open).build()
        // Each post uses notification id 1 and post time 0, so notifications from one package
        // differ only by title.
        service.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0))
    }

    @Test
    fun aWhitelistedAppsNotificationShowsInTheFeedAndPluginAndATapOpensIt() {
        val chat = ComponentName("com.example.chat", "com.example.chat.Main")
        shadowOf(ctx.packageManager).apply {
            // The chat package gets a launcher activity so it counts as an installed, launchable
            // app.
            addActivityIfNotPresent(chat)
            addIntentFilterForActivity(chat, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // The feed and whitelist are saved before start; com.example.other is left off the list.
        InternalConfigs(ctx).apply { setFeedEnabled(true); addToNotificationWhiteList("com.example.chat") }
        val app = AppDriver().start()
        ((app.home as Home).mRemoteActivity as IPluginSetting).applyStyle(2, 32)
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        // onListenerConnected is called by hand before posting, as the system would call it.
        service.onListenerConnected()
        post(service, "com.example.other", "Bob")
        post(service, "com.example.chat", "Alice")
        post(service, "com.example.chat", "Carol")
        // Waits for the last posted title to reach the feed.
        app.settle(3000) { app.list("displayView").any { "Carol" in it } }
        // Each notification is held once in the feed, in the order posted
        val feed = app.home.window.decorView.findViewWithTag<RecyclerView>("displayView").adapter as FeedAdapter
        // Each feed entry is mapped to the first title it contains, and entries without one are
        // dropped, so the list checks both order and no repeats.
        assertEquals(listOf("Alice", "Carol"), feed.data.mapNotNull { e -> listOf("Alice", "Bob", "Carol").find { it in e.value } })
        val plugin = texts(app.home.findViewById(IdRes.plugin_slot2))
        // Plugin rows must end with a title after a bar, include the status row, and hold nothing
        // from the other package.
        assertTrue(plugin.toString(), plugin.any { it.endsWith("| Alice") } && plugin.any { it.endsWith("Notification enabled") } && plugin.none { "Bob" in it })
        // The tap on the feed row sends the notification's intent
        app.home.window.decorView.findViewWithTag<View>("displayView").findViewById<View>(IdRes.notification_content).performClick()
        app.idle(1)
        // The start is read from the application's shadow because the PendingIntent was made with
        // ctx.
        assertEquals("chat.OPEN", shadowOf(ctx).nextStartedActivity?.action)
    }
}
