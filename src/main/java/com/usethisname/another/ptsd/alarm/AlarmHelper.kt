/*
 * Schedules a single alarm that, after a number of hours read from remote config, sends the ACTION
 * broadcast to this app's own package carrying the caller's "from".
 */
package com.usethisname.another.ptsd.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import analytics.RemoteConfig

/** Sets the alarm that later shows the "new theme" notification (broadcast ACTION, extra "from"). */
object AlarmHelper {

    const val ACTION = "com.usethisname.another.ptsd.alarm.THEME"

    fun schedule(context: Context, from: String) {
        // A gap of 0 or less is raised to 1, so 0 fires in 1 hour, while 3 fires at now + 3 ×
        // INTERVAL_HOUR.
        val hours = Math.max(1, RemoteConfig().getInt(RemoteConfig.alarmGapInHours))
        val intent = Intent(ACTION).setPackage(context.packageName).putExtra("from", from)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a later call
        // replaces the pending alarm and its "from".
        val pending = PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            .set(AlarmManager.RTC, System.currentTimeMillis() + hours * AlarmManager.INTERVAL_HOUR, pending)
    }
}
