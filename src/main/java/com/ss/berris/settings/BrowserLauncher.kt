/*
 * Each call starts an implicit intent with FLAG_ACTIVITY_NEW_TASK so any context can start it;
 * with no app to handle it, startActivity throws, and nothing here catches that.
 */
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

    fun isValidUrl(url: String): Boolean = android.util.Patterns.WEB_URL.matcher(url).matches()

    /** "https://www.google.com/search?q=" gives "google". */
    fun getSiteName(url: String): String {
        val host = Uri.parse(if (url.contains("://")) url else "http://$url").host ?: url
        val parts = host.removePrefix("www.").split(".")
        return if (parts.size > 1) parts[parts.size - 2] else parts[0]
    }
}
