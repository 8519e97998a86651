package com.ss.berris.settings

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Leaves the app for a web page or an e-mail. */
object BrowserLauncher {

    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun sendEmail(context: Context, to: String, subject: String, body: String) {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
