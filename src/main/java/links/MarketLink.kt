package links

import android.content.Context

/** Web links to an app's page in the app store. */
object MarketLink {
    /**
     * The context is not read. The link depends on the package name only.
     */
    fun getUrl(context: Context, packageName: String) = "https://play.google.com/store/apps/details?id=$packageName"
}
