package promo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import billing.BillingManager
import com.aris.launcher.red2.R
import com.ss.berris.configs.ConfigItem
import links.MarketLink

/**
 * The app's own details: its version, its share link and the rows about it in the settings. A
 * screen keeps one with its billing connection; the details are read through the companion.
 */
class AppInfoHelper(activity: Activity, billing: BillingManager) {

    companion object {
        /** The link that shares an app: its page in the app store. */
        fun buildShareUrl(context: Context, packageName: String) = MarketLink.getUrl(context, packageName)

        /** Settings rows: the version, share the app, rate it, and the closing copyright row. */
        fun buildItems(context: Context): List<ConfigItem> {
            // Share and rate both use this store link.
            val url = buildShareUrl(context, context.packageName)
            // A null versionName shows as an empty version.
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            // Rows appear in this order, with the empty row closing them.
            return listOf(
                ConfigItem(ConfigItem.textType, R.string.app_name, 0, version),
                ConfigItem(ConfigItem.textIconType, R.string.share, 0, "", { _, _ ->
                    context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, url), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }),
                ConfigItem(ConfigItem.textIconType, R.string.rate_us, 0, "", { _, _ ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }),
                ConfigItem.createEmpty()
            )
        }
    }
}
