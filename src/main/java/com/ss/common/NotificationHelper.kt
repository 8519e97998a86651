/*
 * Creates notification builders tied to one channel per package. On Android O and later it first
 * makes sure that channel exists, then hands the builder its id. Older versions get a builder with
 * no channel id.
 */
package com.ss.common

import com.ss.arison.StringResources
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

class NotificationHelper {
    companion object {
        fun createBuilder(context: Context): NotificationCompat.Builder {
            // The channel id is "<package>.NOTIFICATION_MPLUS", so each installed package gets its
            // own channel.
            val channelId = context.packageName + ".NOTIFICATION_MPLUS"
            var mBuilder: NotificationCompat.Builder
            // Notification channels exist only from API 26, so channel creation is skipped on
            // older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(context, channelId, NotificationManager.IMPORTANCE_HIGH)
                mBuilder = NotificationCompat.Builder(context, channelId)
            } else {
                // The pre-O builder constructor takes no channel id.
                mBuilder = NotificationCompat.Builder(context)
            }
            return mBuilder
        }

        @TargetApi(Build.VERSION_CODES.O)
        private fun createChannel(context: Context, channelId: String, importance: Int) {
            // The channel name and description come from string resources, so they follow the
            // device locale at creation time.
            val channelName = context.getString(StringResources.app_name)
            val description = context.getString(StringResources.notifications_channel_description)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Test if channel already exist
            if (notificationManager.getNotificationChannel(channelId) == null) {
                // The channel is created only when absent, so later calls reuse the first channel
                // with its original name, description and importance.
                val channel = NotificationChannel(channelId, channelName, importance)
                channel.description = description

                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}
