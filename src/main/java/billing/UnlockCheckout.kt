package billing

import android.app.Activity
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.PurchaseItem as Item

/**
 * Buys the unlock product for from; onUnlocked runs once the store completes the purchase (here
 * never, see BillingManager).
 */
class UnlockCheckout(private val activity: Activity, private val from: String) {

    fun start(onUnlocked: () -> Unit) {
        BillingLogger.log(activity, from, "checkout")
        // Each checkout opens a new connection. A cancelled purchase is only logged, and
        // onUnlocked does not run.
        BillingManager(activity).startPurchase(BillingHelper.sku, object : PurchaseItemCallback {
            override fun onPurchasesUpdated(item: Item) = onUnlocked()

            override fun onPurchaseCancelled(item: Item, code: Int) = BillingLogger.log(activity, from, "checkout_cancelled")
        })
    }
}
