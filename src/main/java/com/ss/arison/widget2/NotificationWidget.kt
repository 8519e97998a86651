/*
 * Shows system notifications inside a console widget as colored, HTML-formatted message blocks in
 * a scrolling list, while a coding view types out a boot text. onCreate must run first: it loads
 * the config store and the console typeface, and it registers the widget on the default EventBus.
 * getView then inflates the layout and wires up the list and the permission hint, and enter reads
 * the saved enabled flag to decide whether the hint is shown. Incoming events append rows to the
 * adapter, and lifecycle events also save the flag and toggle the hint.
 */
package com.ss.arison.widget2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.a3is.EnableNotificationHintActivity
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.views.HtmlFormatter
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NotificationWidget : ArisWidget() {
    /**
     * Stays null until getView finds it, so the pause, resume and typing calls made through ?. do
     * nothing before the view exists.
     */
    private var codingView: CodingView? = null

    /**
     * Holds the saved "notification_plugin_enabled" flag, which enter reads and
     * onNotificationLifecycleEvent writes.
     */
    private lateinit var configs: InternalConfigs

    private lateinit var rootView: View

    /**
     * Comes from the DeviceConsole in onCreate, so onCreate must run before getView or any row
     * binding uses it.
     */
    private lateinit var typeface: Typeface

    // Text typed out by the coding view when the widget enters
    private val bootText: String = "user www-data;\n" +
            "pid /run/nginx.pid;\n" +
            "worker_processes auto;\n" +
            "worker_rlimit_nofile 65535;\n" +
            "\n" +
            "events {\n" +
            "\tmulti_accept on;\n" +
            "\tworker_connections 65535;\n" +
            "}\n" +
            "\n" +
            "http {\n" +
            "\tcharset utf-8;\n" +
            "\tsendfile on;\n" +
            "\ttcp_nopush on;\n" +
            "\ttcp_nodelay on;\n" +
            "\tserver_tokens off;\n" +
            "\tlog_not_found off;\n" +
            "\ttypes_hash_max_size 2048;\n" +
            "\tclient_max_body_size 16M;\n" +
            "\n" +
            "\tinclude mime.types;\n" +
            "\tdefault_type application/octet-stream;\n" +
            "\n" +
            "\taccess_log /var/log/nginx/access.log;\n" +
            "\terror_log /var/log/nginx/error.log warn;\n" +
            "\n" +
            "\tssl_session_timeout 1d;\n" +
            "\tssl_session_cache shared:SSL:10m;\n" +
            "\tssl_session_tickets off;\n" +
            "\n" +
            "\tssl_dhparam /etc/nginx/dhparam.pem;\n" +
            "\n" +
            "\tssl_protocols TLSv1.2 TLSv1.3;\n" +
            "\tssl_ciphers ECDHE-ECDSA-AES128-GCM-SHA256:\n" +
            "\n" +
            "\tssl_stapling on;\n" +
            "\tssl_stapling_verify on;\n" +
            "\tresolver_timeout 2s;\n" +
            "\n" +
            "\tinclude /etc/nginx/conf.d/*.conf;\n" +
            "\tinclude /etc/nginx/sites-enabled/*;\n" +
            "}\n" +
            "\n" +
            "server {\n" +
            "\tlisten 443 ssl http2;\n" +
            "\tlisten [::]:443 ssl http2;\n" +
            "\n" +
            "\tserver_name example.com;\n" +
            "\tset \$base /var/www/example.com;\n" +
            "\troot \$base/public;\n" +
            "\n" +
            "\treturn 301 https://example.com\$request_uri;\n" +
            "}\n" +
            "\n" +
            "server {\n" +
            "\tlisten 80;\n" +
            "\tlisten [::]:80;\n" +
            "\n" +
            "\tserver_name .example.com;\n" +
            "\n" +
            "\tinclude nginxconfig.io/letsencrypt.conf;\n" +
            "\n" +
            "\tlocation / {\n" +
            "\t\treturn 301 https://example.com\$request_uri;\n" +
            "\t}\n" +
            "}\n" +
            "\n" +
            "\n" +
            "Boot complete. "

    // Placeholders: $p pipe name, $t time, $T title, $m content
    private val messageTemplate = "<font color='#4dff3d'>/** message from \$p</font>\n" +
            "<font color='#4dff3d'>* </font><font color='#b300ff'>@\$t</font>\n" +
            "<font color='#4dff3d'>*/</font>\n" +
            "<font color='#ff0000'>-</font> <font color='#ffffff'>\$T</font>\n" +
            "<font color='#ff0000'>--</font> <font color='#ffffff'>\$m</font>\n" +
            "<font color='#ffd83d'>---- end of message body ----</font>\n"

    /**
     * Every row is painted with this value in convert, and setTextColor replaces it and then
     * rebinds all rows.
     */
    private var textColor: Int = Color.WHITE

    /**
     * When the flag is false or was never set, the permission hint is shown and no greeting row is
     * added.
     */
    override fun enter(then: () -> Unit, animated: Boolean) {
        val enabled = configs.getBoolean("notification_plugin_enabled", false)
        rootView.findViewById<View>(IdRes.tap_4_permission).visibility =
            if (enabled) View.GONE else View.VISIBLE

        if (enabled) {
            adapter.addData(
                NotificationItem(
                    context.packageName, "Notification",
                    "System notifications will be displayed here",
                    SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date())
                )
            )
        }

        // then() is called as soon as typeText returns, and typing is only started if the coding
        // view already exists.
        codingView?.typeText(bootText, 5)

        then()
    }

    /**
     * The view must be inflated here before enter or a lifecycle event touches rootView.
     */
    override fun getView(group: ViewGroup): View {
        rootView = LayoutInflater.from(context)
            .inflate(LayoutRes.widget_console_notification, group, false)

        codingView = rootView.findViewById<CodingView>(IdRes.codingView)
        codingView?.setTypeface(typeface)

        rootView.findViewById<RecyclerView>(IdRes.recyclerView).apply {
            // The qualified names are needed because inside apply the receiver is the
            // RecyclerView. Without them, context would be the RecyclerView's own context and
            // adapter would assign the RecyclerView's adapter to itself.
            layoutManager = LinearLayoutManager(this@NotificationWidget.context, RecyclerView.VERTICAL, false)
            adapter = this@NotificationWidget.adapter
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Rows that have no PendingIntent do nothing when tapped. Any exception thrown
                    // by send, for example from a cancelled intent, is caught, so the tap has no
                    // effect.
                    try {
                        this@NotificationWidget.adapter.getItem(position)?.intent?.send()
                    } catch (e: Exception) {
                    }
                }
            })
        }

        rootView.findViewById<View>(IdRes.tap_4_permission).apply {
            // Inside apply, this and it are both the hint view, so the same view is passed as both
            // arguments.
            setOnClickListener { onPermissionClick(this, this@NotificationWidget, it) }
        }

        return rootView
    }

    override fun onCreate(context: Context, console: Console) {
        super.onCreate(context, console)
        configs = InternalConfigs(context)
        // The console must be a DeviceConsole, because any other Console type makes this cast
        // throw ClassCastException.
        typeface = (console as DeviceConsole).typeface

        // This registration is what makes the two @Subscribe methods receive events, and onDestroy
        // removes it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event. The
     * time shown is the time the widget received the event, not the time the notification was
     * posted.
     */
    @Subscribe
    fun onNotificationEvent(event: NotificationEvent) {
        adapter.addData(
            NotificationItem(
                event.pkg, event.title, event.content,
                SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date()),
                event.intent
            )
        )
    }

    @Subscribe
    fun onNotificationLifecycleEvent(event: NotificationLifecycleEvent) {
        // Only status 1 counts as enabled, and every other value is handled as disabled.
        if (event.status == 1) {
            // Saving the flag lets the next enter show or hide the hint correctly without waiting
            // for another lifecycle event.
            configs["notification_plugin_enabled"] = true
            rootView.findViewById<View>(IdRes.tap_4_permission).visibility = View.GONE

            adapter.addData(
                NotificationItem(
                    "", "Notification Lifecycle", "Notification has been enabled",
                    SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date())
                )
            )
        } else {
            configs["notification_plugin_enabled"] = false
            rootView.findViewById<View>(IdRes.tap_4_permission).visibility = View.VISIBLE

            adapter.addData(
                NotificationItem(
                    "", "Notification Lifecycle", "Notification has been disabled",
                    SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date())
                )
            )
        }
    }

    override fun onPause() {
        super.onPause()
        codingView?.pause()
    }

    override fun onResume() {
        // Resuming only after an earlier pause keeps the first onResume from touching typing that
        // was never paused.
        if (hasPaused) {
            codingView?.resume()
        }
        super.onResume()
    }

    /**
     * Hides the hint at once and opens the system notification-listener settings. The hint
     * activity is started after that, so it opens on top of the settings screen.
     */
    private fun onPermissionClick(permissionClick: View, self: NotificationWidget, view: View) {
        permissionClick.visibility = View.GONE

        self.context.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))

        EnableNotificationHintActivity.Starter.start(self.context)
    }

    override fun setTextColor(color: Int) {
        textColor = color

        codingView?.setTextColor(color)

        // Rebinding every row makes convert apply the new textColor to rows that are already on
        // screen.
        adapter.notifyDataSetChanged()
    }

    private val adapter = object : BaseQuickAdapter<NotificationItem, BaseViewHolder>(
        LayoutRes.layout_item_notification
    ) {
        override fun convert(helper: BaseViewHolder, item: NotificationItem) {
            // Builds a pipe reference from the item's package name. If no pipe is found, the $p
            // placeholder becomes an empty string.
            val pri = PRI("pipe").addId(2).addExecutable(item.pkg).toString()
            val pipe = ScriptExecutor.getPipe(console.pipeManager, pri)

            helper.setTextColor(IdRes.notification, textColor)
            helper.setTypeface(IdRes.notification, typeface)
            // replace is case-sensitive, so $t and $T are separate placeholders. For example, a
            // time of "09:15:02" turns "@$t" into "@09:15:02" and leaves $T for the title.
            helper.setText(
                IdRes.notification, HtmlFormatter.formatToSpanned(
                    messageTemplate
                        .replace("\$t", item.time)
                        .replace("\$p", pipe?.displayName ?: "")
                        .replace("\$T", item.title)
                        .replace("\$m", item.content)
                )
            )
        }
    }

    /**
     * intent defaults to null, so the greeting and lifecycle rows added by the widget do nothing
     * when tapped.
     */
    private class NotificationItem(
        val pkg: String,
        val title: String,
        val content: String,
        val time: String,
        val intent: PendingIntent? = null
    )
}
