package promo.free

import android.app.Activity
import android.app.AlertDialog
import com.aris.launcher.red2.R
import indi.shinado.piping.bridge.IConfigBridge

/** Invites the user to pick a theme: "more themes" opens the host's theme list (IConfigBridge). */
class FreeThemeDialog(private val activity: Activity, private val from: String) {

    fun show() {
        // "More themes" does nothing unless the activity is an IConfigBridge. The source it passes
        // is "free_" followed by from.
        AlertDialog.Builder(activity)
            .setTitle(R.string.limited_offer)
            .setMessage(R.string.choose_fav_theme)
            .setPositiveButton(R.string.more_themes) { _, _ -> (activity as? IConfigBridge)?.displayThemes("free_$from") }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
