package billing

import android.content.Context
import com.ss.common.Logger

/** Purchase events, by where they were asked (from). */
object BillingLogger {
    /**
     * A line reads "from: action", for example "settings: checkout".
     */
    fun log(context: Context, from: String, action: String) = Logger.d("Billing", "$from: $action")
}

object CampaignLogger {
    fun log(context: Context, event: String) = Logger.d("Campaign", event)
}

/** Purchases that were started but never came back from the store. */
object PurchaseAttemptLogger {
    fun log(context: Context, event: String) = Logger.d("PurchaseAttempt", event)
}

/**
 * Events go to the debug log under the Analytics tag.
 */
object AnalyticsTracker {
    fun logEvent(context: Context, event: String) = Logger.d("Analytics", event)
}

/** Asks the home screen to load its interstitial ad again. */
class ReloadInterstitialAdEvent
