package com.ss.berris.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import analytics.RemoteConfig
import com.ss.common.Logger

class HomeLauncher(private val context: Context) {

    /**
     * Retrieves the current home status.
     * @return 0 if 'android' is home, 1 if the application is home, -1 otherwise.
     */
    fun getHomeStatus(): Int {
        val packageManager = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        // If no default home is chosen, resolution lands on the system chooser, whose package is
        // "android", which gives status 0.
        val resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // A failed resolution yields an empty name, which falls through to -1.
        val name = resolveInfo?.activityInfo?.packageName ?: ""

        Logger.d("HOME_INTENT_PKG", name)
        return when {
            // Found android as the default home
            "android" == name -> 0
            // Found this app as the default home
            context.packageName == name -> 1
            // Found a 3rd party
            else -> -1
        }
    }

    /**
     * Opens the home settings setting screen.
     */
    @Throws(ActivityNotFoundException::class)
    fun openHomeSettings() {
        // ACTION_HOME_SETTINGS exists from API 21, so older devices get display settings instead.
        // NEW_TASK is needed because the context may not be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent(Settings.ACTION_HOME_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            val intent = Intent(Settings.ACTION_DISPLAY_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Checks if the default home package starts with "com.ss.a2is" or is "com.ss.aris".
     */
    val isAris: Boolean
        get() {
            val packageManager = context.packageManager
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            val resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            val name = resolveInfo?.activityInfo?.packageName ?: ""
            // Any package starting with "com.ss.a2is" matches, while "com.ss.aris" must match
            // exactly.
            return name.startsWith("com.ss.a2is") || "com.ss.aris" == name
        }

    /**
     * Checks if the current app is the default home.
     */
    val isDefaultHome: Boolean
        get() = getHomeStatus() == 1

    /**
     * Dispatches home Intent or operation.
     * @return 1 if a home intent was dispatched, or -1 if settings were opened.
     */
    fun goHome(): Int {
        // Status 0 or 1 fires the HOME intent unless remote config forces the settings route. A
        // third-party home (-1) always goes to settings, and an ActivityNotFoundException from
        // there reaches the caller.
        return if (getHomeStatus() != -1 && !RemoteConfig().getBoolean(RemoteConfig.setHomeInSetting)) {
            context.startActivity(
                Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            1
        } else {
            openHomeSettings()
            -1
        }
    }
}
