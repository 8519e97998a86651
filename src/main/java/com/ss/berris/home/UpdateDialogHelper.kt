package com.ss.berris.home

import analytics.RemoteConfig
import android.app.Dialog
import android.content.Context
import android.view.View
import com.aris.launcher.red2.R
import com.ss.berris.analytics.Analytics
import com.ss.berris.settings.BrowserLauncher
import com.ss.common.Logger
import com.ss.common.util.RandomValues

/**
 * Helper class to manage update-related dialogs
 */
class UpdateDialogHelper(private val context: Context) {

    /**
     * Shows a dialog informing the user about a failed free unlock and prompts them to update the app
     * @param from The source from which this dialog is triggered (for analytics)
     */
    fun showUpdateFailDialog(from: String) {
        // Resolved once, so the click opens the same URL the dialog was shown for.
        val url = getUpdateUrl()
        // Tracked before showing, so it is logged even if show fails.
        Analytics.track(context, from, "show")

        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_free_unlock_fail_n_update)

        // If show throws, the button listener is never set and the failure is ignored.
        try {
            dialog.show()

            dialog.findViewById<View>(R.id.btn_update)
                .setOnClickListener {
                    onUpdateClicked(from, url, dialog)
                }
        } catch (e: Exception) {
            // Dialog show failed
        }
    }

    /**
     * Gets the update URL from remote config, picking one at random when several are separated by ';'
     */
    fun getUpdateUrl(): String {
        var url = RemoteConfig().getString(RemoteConfig.adFailToUpdateUrls)
        if (url.contains(";")) {
            // "a;b" gives two candidates; a trailing ';' adds an empty entry that can also be
            // picked.
            val split = url.split(";")
            val select = RandomValues.nextInt(split.size, 0)
            val selected = split[select]
            Logger.d("UpdateHelper", "$url\n, $select, $selected")
            url = selected
        } else {
            Logger.d("UpdateHelper", url)
        }
        return url
    }

    /**
     * Handles the update button click
     */
    private fun onUpdateClicked(from: String, url: String, dialog: Dialog) {
        Analytics.track(context, from, "click")
        BrowserLauncher.openUrl(context, url)
        dialog.dismiss()
    }
}
