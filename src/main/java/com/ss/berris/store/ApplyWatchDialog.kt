package com.ss.berris.store

import android.app.Activity
import android.app.AlertDialog
import com.aris.launcher.red2.R

/** Offers premium for watched ads instead of one item: OK opens the points screen. */
class ApplyWatchDialog(private val activity: Activity, private val from: String) {

    fun show() {
        // Cancel only closes the dialog. OK passes from on to the points screen.
        AlertDialog.Builder(activity)
            .setMessage(R.string.watch_ad_to_apply)
            .setPositiveButton(R.string.ok) { _, _ -> GoPremiumFreeActivity.start(activity, from) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
