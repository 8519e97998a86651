/*
 * Runs start-up steps and then hands off to the home screen. onCreate applies the theme and logs
 * events. It may schedule an alarm based on a remotely configured gap and, on first run, sets an
 * initial wallpaper. It then either asks for policy consent or calls openHome directly. openHome
 * forwards the launch flag and themeId to Home, logs a daily active-user event keyed by days since
 * install, and finishes this activity.
 */
package com.ss.berris.splash

import android.app.Dialog
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import com.aris.launcher.red2.R
import com.ss.aris.ConsoleConfig
import com.ss.berris.configs.ConfigImporter
import com.ss.berris.home.Home
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.AppPrefs
import com.ss.berris.analytics.Analytics
import com.ss.berris.policy.PolicyActivity
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseActivity
import com.ss.common.base.ThemeUtils
import com.usethisname.another.ptsd.alarm.AlarmHelper
import analytics.RemoteConfig
import promo.StartupCompat
import core.ui.bitmap.resizeAndCrop
import indi.shinado.piping.config.InternalConfigs
import java.util.Calendar

class SplashActivity : BaseActivity() {

    companion object {
        fun start(context: Context, flag: Int, themeId: Int = 0) = context.startActivity(Intent(context, SplashActivity::class.java).putExtra("flag", flag).putExtra("themeId", themeId))
    }

    private val trackingHelper = RemoteConfig()
    private lateinit var settings: AppPrefs

    /**
     * The string is either a color int in decimal text, such as "-16777216" for opaque black, or
     * an image location. An empty string means black. Any exception, whether from a failed toInt
     * or from setting the wallpaper, falls through to loading the string as an image.
     */
    private fun setWallpaperFromString(wallpaper: String) {
        val displayMetrics = resources.displayMetrics
        try {
            val colorInt = if (wallpaper.isEmpty()) Color.BLACK else wallpaper.toInt()

            // The bitmap matches the screen size, so the color fills the whole wallpaper.
            val bitmap = Bitmap.createBitmap(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels,
                    Bitmap.Config.ARGB_8888)
            Canvas(bitmap)
                    .drawColor(colorInt)
            WallpaperManager.getInstance(this)
                    .setBitmap(bitmap)

        } catch (e: Exception) {
            WrapImageLoader.getInstance().loadImage(wallpaper, WallpaperLoadCallback(displayMetrics, this))
        }

    }

    /**
     * Scales the loaded image to the metrics captured when loading began, then sets it as the
     * wallpaper.
     */
    class WallpaperLoadCallback(private val metrics: DisplayMetrics, private val activity: SplashActivity) : WrapImageLoader.OnImageLoadCallback {
        override fun onFailed() {}

        override fun onImageLoaded(bitmap: Bitmap?) {
            if (bitmap != null) {
                val resizeAndCrop = resizeAndCrop(bitmap, metrics.widthPixels, metrics.heightPixels)
                bitmap.recycle()
                // A null bitmap, onFailed and errors while setting the wallpaper all leave the
                // wallpaper unchanged.
                try {
                    WallpaperManager.getInstance(activity).setBitmap(resizeAndCrop)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Agreeing stores consent before openHome. Disagreeing only finishes, so consent stays unset.
     * The two link buttons open PolicyActivity with flag 1 (general privacy policy) or 0 (user
     * agreement) and leave the dialog open.
     */
    private fun showAgreementDialog(settings: AppPrefs) {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_agree_policies)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_agree).setOnClickListener {
            dialog.dismiss()
            settings.setPolicyAgreed()
            openHome()
        }
        dialog.findViewById<View>(R.id.btn_disagree).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.findViewById<View>(R.id.btn_policy).setOnClickListener { PolicyActivity.start(this, 1) }
        dialog.findViewById<View>(R.id.btn_agreement).setOnClickListener { PolicyActivity.start(this, 0) }
    }

    /**
     * settings is lateinit and must be assigned in onCreate before this runs.
     */
    private fun openHome(script: String? = null) {
        val intent = Intent(this, Home::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (script != null) intent.putExtra("extra.script", script)

        // The launch flag is forwarded to Home and also becomes the suffix of the analytics event
        // values.
        val flag = getIntent().getIntExtra("flag", 0)
        intent.putExtra("flag", flag)
        intent.putExtra("themeId", getIntent().getIntExtra("themeId", 0))

        val extras = intent.extras
        log(extras?.toString())

        //collect DAUs
        val installCal = Calendar.getInstance()
        installCal.timeInMillis = settings.getInstalledTime()
        val curCal = Calendar.getInstance()
        val dayCount = curCal.get(Calendar.DAY_OF_YEAR)
        // The event is logged only when consumeFirstTimeWith reports a first use for this
        // day-of-year key. Example: installed on day 40 and opened on day 45, it logs "5_<flag>".
        // If the install day-of-year is later than today's, dValue is negative and nothing is
        // logged.
        if (settings.consumeFirstTimeWith("open_day_$dayCount")) {
            val dValue = dayCount - installCal.get(Calendar.DAY_OF_YEAR)
            if (dValue >= 0) {
                Analytics.logEvent(this, "DAUs", "${dValue}_${flag}")

                val channel = "DAU_${AdClassNames.getChannel(this)}"
                Analytics.logEvent(this, channel, "${dValue}_${flag}")
            }
        }

        startActivity(intent)
        finish()
        // Called after startActivity and finish, so no transition plays, matching
        // FLAG_ACTIVITY_NO_ANIMATION on the intent.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this)
        Analytics.logEvent(this, "sp", packageName.replace(".", "_"))

        ConfigImporter.load(this, "splash")

        settings = AppPrefs(this)

        val configs = InternalConfigs(this)
        val alarmTheme = "x_alarm_theme"
        val lastAlarmDisplayTime = configs.getCampaignLastDisplayTime(alarmTheme)
        // When AdClassNames.isDebug() is true, the time unit is one minute instead of one hour.
        val anhour = if (!AdClassNames.isDebug()) 1000L * 60 * 60 else 1000L * 60
        val np = System.currentTimeMillis()
        // Whole units elapsed, rounded down: 150 minutes in release gives 2, so a gap of 2
        // schedules the alarm.
        val rr = (np - lastAlarmDisplayTime) / anhour

        val alarmGapInHours = trackingHelper.getInt(RemoteConfig.alarmGapInHours)
        // The remote boolean forces scheduling on every splash, whatever the gap; either way the
        // last display time is reset before scheduling.
        if (rr >= alarmGapInHours || trackingHelper.getBooleanForApp(this, RemoteConfig.alarmSetOnSplash, false)) {
            configs.updateCampaignLastDisplayTime(alarmTheme)
            AlarmHelper.schedule(this, "splash")
        }

        settings.consumeFirstInstall()

        // consumeFirstTimeWith is evaluated first, so it runs even when StartupCompat is disabled.
        if (settings.consumeFirstTimeWith("init_wallpaper") && StartupCompat.isEnabled()) {
            Analytics.logEvent(this, "lang", AdClassNames.getLanguage())
            val w = ConsoleConfig().wallpaper
            settings.setWallpaper(packageName, w)
            setWallpaperFromString(w)
        }

        // When no agreement is required, or consent is already stored, home opens straight away.
        if (AdClassNames.requiresPolicyAgreement() && !settings.isPolicyAgreed()) {
            showAgreementDialog(settings)
        } else openHome()
    }
}
