package billing

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import com.aris.launcher.red2.R
import indi.shinado.piping.bridge.IConfigBridge

/**
 * Offers to unlock without paying. TYPE_FREE_METHOD: by earning points, which answers
 * GO_EARN_POINTS (the caller takes the user there). TYPE_SET_DEFAULT: by making this app the
 * default home, which opens the home-app settings. Any other way out answers NONE.
 */
class FreeMethodDialog(private val activity: Activity, private val from: String, private val type: Int) {

    /**
     * A no-op until setOnResult, so a dialog without a handler just closes.
     */
    private var onResult: (IConfigBridge.Status) -> Unit = {}

    fun setOnResult(onResult: (IConfigBridge.Status) -> Unit) {
        this.onResult = onResult
    }

    fun show() {
        BillingLogger.log(activity, from, "free_method_$type")
        // Stays NONE unless the positive button is pressed on a free-method dialog. Every way of
        // closing reports it through the dismiss listener.
        var result = IConfigBridge.Status.NONE
        AlertDialog.Builder(activity)
            .setTitle(R.string.item_unlock)
            .setMessage(if (type == TYPE_SET_DEFAULT) R.string.set_default_home_to_unlock else R.string.earn_points_to_unlock)
            .setPositiveButton(if (type == TYPE_SET_DEFAULT) R.string.set_in_settings else R.string.watch_ad) { _, _ ->
                if (type == TYPE_SET_DEFAULT) activity.startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
                else result = IConfigBridge.Status.GO_EARN_POINTS
            }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { onResult(result) }
            .show()
    }

    companion object {
        /**
         * Any type other than TYPE_SET_DEFAULT is treated as TYPE_FREE_METHOD.
         */
        const val TYPE_FREE_METHOD = 0
        const val TYPE_SET_DEFAULT = 1
    }
}
