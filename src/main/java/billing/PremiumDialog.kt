package billing

import android.app.Activity
import android.app.AlertDialog
import com.aris.launcher.red2.R

/**
 * Offers premium: "go premium" starts the purchase flow. options (defaultOptions) are the offers
 * listed, by now only the purchase.
 */
open class PremiumDialog(private val activity: Activity, private val from: String, private val options: Int) {

    protected open val title = R.string.go_premium

    fun show() {
        // options is only logged; the dialog is the same for every value.
        BillingLogger.log(activity, from, "offer_$options")
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(R.string.aris_premium_explained)
            .setPositiveButton(R.string.go_premium) { _, _ -> PurchaseFlow.start(activity, from) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    companion object {
        fun defaultOptions() = 0
    }
}

/** Tells what a locked item needs and offers premium for it. */
class UnlockDialog(activity: Activity, from: String, mode: Int) : PremiumDialog(activity, from, mode) {

    /**
     * Same offer as PremiumDialog under the unlock title. mode is passed on as options.
     */
    override val title = R.string.item_unlock

    companion object {
        fun defaultMode() = 0
    }
}
