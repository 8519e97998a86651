/*
 * Picks one pending theme that the user has not yet clicked or been shown, and announces it with a
 * notification built from the theme's images. showPendingTheme builds the candidate id list from
 * remote config, looks each id up in the local Theme2 table, and can fetch themes from the server
 * when that table is empty. A found theme goes through loadThemeIcon, or loadThemeBanner as a
 * fallback, and then into showThemeNotification. That method either posts an EventBus
 * PushReceivedEvent or a system notification. Shown ids are stored per repeat stage in AppPrefs,
 * so later calls move on to the next theme.
 */
package app.theme.push

import analytics.RemoteConfig
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import lib.ui.utils.BitmapLayer
import lib.ui.utils.BitmapUtils
import com.activeandroid.query.Select
import com.aris.launcher.red2.R
import com.ss.berris.impl.AppPrefs
import com.ss.berris.settings.HomeLauncher
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeDrawables
import com.ss.common.Logger
import com.ss.common.NotificationHelper
import com.ss.common.WrapImageLoader
import com.ss.common.util.RandomValues
import com.usethisname.another.ptsd.alarm.Lab1
import fcm.FcmPayload
import fcm.FirebaseMessageHandleActivity
import fcm.PushReceivedEvent
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import indi.shinado.piping.utils.DisplayUtil
import jp.wasabeef.blurry.Blurry
import org.greenrobot.eventbus.EventBus

class ThemePushHandler {

    /**
     * Remote flags that choose the notification route and the default small-icon index.
     */
    private val prefs = RemoteConfig()

    fun showPendingTheme(context: Context, from: String) {
        reportEvent(context, "receive", from)

        val appPrefs = AppPrefs(context)

        if (appPrefs.consumeFirstTimeWith("load_themes_from_push")) {
            appPrefs.updateReceivePushTime()
        }

        val availableIds = loadPendingIds(context)

        // The stored clicked ids are ';'-joined, so empty or garbage pieces fail toInt and are
        // skipped. On a MutableList<Int>, remove(Int) removes by value, not by index.
        val clickedIds = appPrefs.getClickedThemeIds().split(";")
        for (clickedId in clickedIds) {
            try {
                availableIds.remove(clickedId.toInt())
            } catch (e: Exception) {
                // not a number, skip it
            }
        }

        logMessage("current: clicked: $clickedIds, ids: $availableIds")

        // Every candidate was clicked or none were configured, so nothing is announced.
        if (availableIds.isEmpty()) {
            return
        }

        // Makes sure at most one server fetch starts per call, even when several ids are missing
        // from the local table.
        var fetching = false

        val MaxTimes = 11

        // Each stage has its own displayed list, so every id can be shown once per stage, up to 11
        // times in all. For example, with ids [5,7], the first call shows 5 in stage 0 and the
        // second call shows 7. The third call finds both in stage 0's list and shows 5 under stage
        // 1.
        for (timesStage in 0 until MaxTimes) {
            val displayedIds = appPrefs.getDisplayedThemeIds(timesStage)

            for (id in availableIds) {
                if (!displayedIds.split(";").contains(id.toString())) {
                    val theme2 = Select()
                            .from(Theme2::class.java)
                            .where("sId = ?", id.toString())
                            .executeSingle<Theme2>()

                    if (theme2 != null) {
                        reportEvent(context, "show", theme2.serverId.toString())
                        appPrefs.setDisplayedThemeIds(timesStage, "$displayedIds;$id")
                        loadThemeIcon(context, theme2)
                        // Only one theme is announced per call. Returning here stops the search
                        // across all stages.
                        return
                    } else if (!fetching) {
                        reportEvent(context, "nil", id.toString())

                        // The callback runs later for each theme saved by the fetch. Only the one
                        // whose serverId equals this id is marked displayed and shown. The loop
                        // goes on meanwhile, so a locally stored later id can still be shown in
                        // this call.
                        fetchThemesIfEmpty(context) { item ->
                            if (id == item.serverId) {
                                reportEvent(context, "found", id.toString())
                                appPrefs.setDisplayedThemeIds(timesStage, "$displayedIds;$id")
                                loadThemeIcon(context, item)
                            }
                        }
                        fetching = true
                    }
                }
            }
        }
    }

    private fun loadThemeIcon(context: Context, theme: Theme2) {
        val drawableUri = ThemeDrawables.drawableUri(theme.sId, 0)

        if (drawableUri == "drawable://0") {
            loadThemeBanner(context, theme)
            return
        }

        WrapImageLoader.getInstance().loadImage(drawableUri, object : WrapImageLoader.OnImageLoadCallback {
            override fun onImageLoaded(bitmap: Bitmap?) {

                bitmap?.apply {
                    reportEvent(context, "th_${theme.sId}", "map1")

                    // Asks for a width-by-width crop of the drawable, which becomes the
                    // notification's large icon. The full bitmap is passed as the big picture.
                    val largeIcon = BitmapUtils.crop(this, width, width, 0f, 0f, 0)
                    showThemeNotification(context, theme.sId, this, largeIcon)
                }
            }

            override fun onFailed() {

            }

        })
    }

    private fun loadThemeBanner(context: Context, theme: Theme2) {

        WrapImageLoader.getInstance()
                .loadImage(theme.getImageUrl(), object : WrapImageLoader.OnImageLoadCallback {

                    override fun onImageLoaded(bitmap: Bitmap?) {
                        if (bitmap == null) {
                            reportEvent(context, "nil", theme.serverId.toString())
                            return
                        }

                        reportEvent(context, "th_${theme.sId}", "loaded")

                        val bw = bitmap.width
                        // Gives a 3:2 banner. A 900-pixel-wide image yields a 900×600 crop with
                        // 10dp corners.
                        val bh = (bw / 1.5f).toInt()

                        val banner = BitmapUtils.crop(bitmap, bw, bh, 0.5f, 0f, DisplayUtil.dip2px(context, 10f).toInt())

                        // Blurry 4 has no async listener: blur into the view here, then read its drawable.
                        val blurred = ImageView(context)
                        Blurry.with(context).radius(40).from(banner).into(blurred)
                        (blurred.drawable as BitmapDrawable).let { drawable ->
                            val icon = BitmapUtils.drawLayer(drawable.getBitmap(), BitmapLayer(bitmap, 0.05f, 0.2f, 0.6f))

                            // Like the drawable path, this uses a square crop as the large icon.
                            val largeIcon = BitmapUtils.crop(bitmap, bitmap.width, bitmap.width, 0f, 0f, 0)
                            showThemeNotification(context, theme.sId, icon, largeIcon)
                        }
                    }

                    override fun onFailed() {
                        reportEvent(context, "fail", theme.serverId.toString())
                    }

                })

    }

    private fun showThemeNotification(context: Context, id: Int, banner: Bitmap?, largeIcon: Bitmap?) {
        val res = context.resources

        // The id is prefixed "th_" the same way as the reportEvent ids above. A fresh trackId is
        // generated for every notification.
        val payload = FcmPayload(
                id = "th_$id", //theme
                title = res.getString(R.string.new_theme_available),
                text = res.getString(R.string.new_theme_available_content),
                trackId = FcmPayload.generateId()
        )

        // The remote flag overrides the in-app route, even when the launcher is the default home.
        if (prefs.getBoolean(RemoteConfig.alwaysUseSystemNotification)) {
            postSystemNotification(context, payload, banner, largeIcon)
            return
        }

        val isDefault = HomeLauncher(context).isDefaultHome
        // The in-app route needs both the default-home state and a live EventBus subscriber.
        // Without a subscriber, the posted event would reach nobody, so the system notification is
        // used instead.
        if (isDefault && EventBus.getDefault().hasSubscriberForEvent(PushReceivedEvent::class.java)) {
            dispatchPushEvent(context, payload, banner)
        } else {
            postSystemNotification(context, payload, banner, largeIcon)
        }
    }

    private fun fetchThemesIfEmpty(context: Context, ok: (Theme2) -> Unit) {
        // The server is queried only when the Theme2 table has no rows at all. If the table holds
        // other themes but not the wanted one, nothing is fetched and the callback never runs.
        val db = Select().from(Theme2::class.java).exists()
        if (!db) {
            SaasFactory.getThemes(context)
                    .orderByDescending("updatedAt")
                    .find(ThemeFoundCallback(context, this, ok))
        }
    }

    private fun logMessage(msg: String) {
        Logger.d("XActivityReceiver", msg)
    }

    private fun postSystemNotification(context: Context, payload: FcmPayload, banner: Bitmap?, largeIcon: Bitmap?) {
        val builder = NotificationHelper.createBuilder(context)

        val smallIcons = arrayOf(R.drawable.ic_push_whatsapp,
                R.drawable.ic_push_info,
                R.drawable.ic_push_message,
                R.drawable.ic_push_phone,
                R.drawable.ic_push_ring,
                R.drawable.ic_notification)

        // A non-negative remote index wins. Otherwise AppPrefs supplies the index through
        // updateNotificationIcon.
        val registeredIndex = prefs.getIntForApp(context, RemoteConfig.pushDefaultIcon, -1)

        val selected =
                if (registeredIndex >= 0) registeredIndex
                else AppPrefs(context).updateNotificationIcon()

        // The modulo keeps any non-negative index inside the six icons. For example, 8 % 6 = 2
        // selects ic_push_message.
        val smallIcon = smallIcons[selected % smallIcons.size]

        builder.setAutoCancel(true)
        builder.setSmallIcon(smallIcon)
        builder.setContentTitle(payload.title)
        builder.setContentText(payload.text)
        // 1 equals NotificationCompat.PRIORITY_HIGH.
        builder.setPriority(1)
        builder.setLargeIcon(largeIcon)

        if (banner != null) {
            val style = NotificationCompat.BigPictureStyle()
            style.bigPicture(banner)
            builder.setStyle(style)
        }

        // A random request code keeps this PendingIntent from being matched to an earlier one with
        // the same intent. FLAG_IMMUTABLE exists only from API 23, so older devices use
        // FLAG_UPDATE_CURRENT.
        val pendingIntent =

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                            context,
                            RandomValues.randomInt(100000, 0),
                            FirebaseMessageHandleActivity.createIntent(context, payload),
                            PendingIntent.FLAG_IMMUTABLE)

                } else {
                    PendingIntent.getActivity(
                            context,
                            RandomValues.randomInt(100000, 0),
                            FirebaseMessageHandleActivity.createIntent(context, payload),
                            PendingIntent.FLAG_UPDATE_CURRENT)
                }


        logMessage("pendingIntent: $pendingIntent")
        builder.setContentIntent(pendingIntent)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is always 1, so each new theme notification replaces the previous
        // one.
        manager.notify(1, builder.build())

        reportEvent(context, payload.id ?: "", "onSystem")
    }

    private fun dispatchPushEvent(context: Context, payload: FcmPayload, bitmap: Bitmap?) {
        // Only the banner travels with the event. The large icon is used only by system
        // notifications.
        EventBus.getDefault().post(PushReceivedEvent(payload, bitmap))
        reportEvent(context, payload.id ?: "", "onAris")
    }

    private fun reportEvent(context: Context, id: String, source: String) {
        Lab1.reportEvent(context, id, source)
    }

    class ThemeFoundCallback(private val context: Context,
                             private val handler: ThemePushHandler,
                             private val callback: (Theme2) -> Unit) : IFoundCallback {

        override fun onFailed(error: String?) {

        }

        /**
         * The check time is recorded before the null or empty test, so it is updated even when the
         * server returns nothing.
         */
        override fun found(list: MutableList<ISObject>?) {
            AppPrefs(context).updateThemesCheckTime()

            if (list == null || list.isEmpty()) {
                handler.logMessage("found zero")
                return
            }

            handler.logMessage("found ${list.size}")

            list.forEach {
                val theme = Theme2(it)
                handler.logMessage("found: ${theme.sId}")
                // Only available themes are saved locally and handed to the callback. Each of them
                // is passed on, and the callback filters by id.
                if (theme.isAvailable) {
                    theme.save()
                    callback(theme)
                }
            }
        }

    }

    companion object {

        /**
         * Returns a mutable list because showPendingTheme removes clicked ids from it.
         */
        fun loadPendingIds(context: Context): MutableList<Int> {

            val value = RemoteConfig().getString(RemoteConfig.alarm2ThemeIds)

            // With no remote list, every bundled theme id from ThemeDrawables is a candidate. The
            // current theme id is not removed in this branch.
            if (value.isEmpty()) {
                return ThemeDrawables.getThemeIds().toMutableList()
            }

            // The remote value is ';'-separated. For example, "12;x;15" yields [12, 15], since "x"
            // fails toInt.
            val ids = value.split(";")

            val availableIds = mutableListOf<Int>()

            for (id in ids) {
                try {
                    availableIds.add(id.toInt())
                } catch (e: Exception) {
                    // not a number, skip it
                }
            }

            // Drops the app's own theme id, so it is never offered as a new theme.
            availableIds.remove(context.resources.getInteger(R.integer.theme_id))

            return availableIds
        }
    }
}
