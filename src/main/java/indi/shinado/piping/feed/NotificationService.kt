package indi.shinado.piping.feed

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

/**
 * The notification listener the user enables in the system settings: it hands each notification of
 * an app on the whitelist to the console (NotificationEvent) while notifications are turned on in
 * the settings, and tells when the access is given or taken (NotificationLifecycleEvent 1 or 0).
 */
class NotificationService : NotificationListenerService() {

    override fun onListenerConnected() {
        EventBus.getDefault().post(NotificationLifecycleEvent(1))
    }

    override fun onListenerDisconnected() {
        EventBus.getDefault().post(NotificationLifecycleEvent(0))
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // A new InternalConfigs is built for each posted notification.
        val configs = InternalConfigs(this)
        // The whitelist is one string of package names split on ";": "a.b;c.d" lets exactly those
        // two packages through.
        if (!configs.isFeedEnabled || sbn.packageName !in configs.notificationWhiteList.split(";")) return
        val extras = sbn.notification.extras
        // A missing title or text becomes "", so receivers never get null for either.
        EventBus.getDefault().post(NotificationEvent(extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: "",
                extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: "", sbn.packageName, sbn.notification.contentIntent))
    }
}
