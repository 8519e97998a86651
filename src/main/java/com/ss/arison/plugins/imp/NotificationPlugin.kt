/*
 * Shows incoming notification events as a scrolling log and manages the prompt for
 * notification-listener access. EventBus delivers NotificationEvent and NotificationLifecycleEvent
 * to the subscriber methods, which append rows to the single adapter built at construction.
 * createView attaches that adapter to the RecyclerView. Lifecycle events write the stored flag
 * notification_plugin_enabled, and createView reads it to decide whether the permission hint
 * shows. Tapping any row tries to pull down the system notification shade.
 */
package com.ss.arison.plugins.imp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.Console
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.a3is.EnableNotificationHintActivity
import com.ss.arison.plugins.PluginController
import com.ss.berris.impl.AdClassNames

import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.Subscribe

class NotificationPlugin(
        context: Context,
        console: Console,
        group: ViewGroup
) : PluginController(context, console, group) {

    /**
     * Timestamps rows in 24-hour hours, minutes and seconds, for example "14:05:09".
     */
    private val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    override fun getStepTag(): String {
        return "Notifications"
    }

    /**
     * The adapter is created with the plugin, so rows added before createView stay in the adapter
     * and appear once the list is attached.
     */
    private val adapter: NotificationAdapter =
            NotificationAdapter(console, LayoutRes.layout_item_notification_plugin)

    // Opens the notification shade through the hidden StatusBarManager API
    @SuppressLint("WrongConstant")
    private fun expandStatusBar() {
        // Any failure, such as a missing service or method, is printed and ignored, so a tap then
        // does nothing.
        try {
            val statusBarService = hostContext.getSystemService("statusbar")
            val statusbarManager = Class.forName("android.app.StatusBarManager")
            val expand = statusbarManager.getMethod("expandNotificationsPanel")
            expand.invoke(statusBarService)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(hostContext).inflate(
                LayoutRes.layout_plugin_notifications, parent, false
        )

        val recyclerView = view.findViewById<RecyclerView>(IdRes.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        // The position is ignored, so every row tap does the same thing.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                expandStatusBar()
            }
        })

       // On tap the hint hides itself, opens the system notification-listener settings and then
       // launches the hint activity. It starts hidden only when the stored flag is true. A missing
       // flag counts as false, so the hint shows on first run.
       view.findViewById<View>(IdRes.tap_for_permission_tv).run {
            setOnClickListener {
                this.visibility = View.GONE

                hostContext.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))

                EnableNotificationHintActivity.Starter.start(hostContext)
            }

           this.visibility = if(configs.getBoolean("notification_plugin_enabled", false)) View.GONE else View.VISIBLE
        }

        // sample notifications for debug builds
        if (AdClassNames.debugMode()){
            val now = Date()
            // Only the first sample uses the current time; the others carry fixed timestamps.
            adapter.addData(listOf(
                    NotificationItem(
                            NotificationEvent("Agent Coulson", "Eyes on package. Be in position in 5.", "", null),
                            "abse.pe",
                            dateFormat.format(now)),
                    NotificationItem(
                            NotificationEvent("Donald J. Trump", "What the Democrats are doing is “Obstruction of the Senate. It’s wrong Constitutionally, it’s wrong morally, and it’s wrong politically.”", "", null), "Twitter", "11:01:12"),
                    NotificationItem(
                            NotificationEvent("Oliver Queen", "It's CRISIS and everyone is counting on us. Now suit up!", "", null), "Team Arrow", "11:05:32"),
                    NotificationItem(
                            NotificationEvent("Peter Parker", "Don't be late buddy. ", "", null), "WhatsApp", "11:12:09")
            ))
        }

        return view
    }

    @Subscribe
    fun onNotificationEvent(event: NotificationEvent) {
        // Looks up the pipe for the posting package to get its display name. When no pipe matches,
        // the name is left empty.
        val pipeIdentifier = PRI("pipe").addId(2).addExecutable(event.pkg).toString()
        val pipe = ScriptExecutor.getPipe(console.pipeManager, pipeIdentifier)
        adapter.addData(NotificationItem(event, pipe?.displayName ?: "", dateFormat.format(Date())))
    }

    @Subscribe
    fun onNotificationLifecycleEvent(event: NotificationLifecycleEvent) {
        // Status 1 means access was granted, and any other status is treated as revoked. Both
        // branches save the flag, toggle the hint and log a system row.
        if (event.status == 1) {
            configs.set("notification_plugin_enabled", true)
            view.findViewById<View>(IdRes.tap_for_permission_tv).visibility = View.GONE
            adapter.addData(NotificationItem(
                    NotificationEvent("Notification enabled", "Notification has been enabled", "", null), "system", dateFormat.format(Date())))
        }else{
            configs.set("notification_plugin_enabled", false)
            view.findViewById<View>(IdRes.tap_for_permission_tv).visibility = View.VISIBLE
            adapter.addData(NotificationItem(
                    NotificationEvent("Notification disabled", "Notification has been disabled", "", null), "system", dateFormat.format(Date())))
        }
    }
}
