package promo

import android.content.Context
import android.os.Build

/** What this device and the app's start-up settings need. */
object StartupCompat {

    /**
     * True where apps may no longer read picture files (Android 13 on): wallpapers then come from
     * the system's chooser, and the default one is set at the first start.
     */
    fun isEnabled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** The lowest app version that runs the start-up items ("id;id;..."): 344, or 0 for none. */
    fun getStartupFlags(context: Context, startups: String) = if (startups.split(";").any { it.isNotEmpty() }) 344 else 0
}
