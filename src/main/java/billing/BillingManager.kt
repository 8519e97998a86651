package billing

import android.app.Activity
import android.content.Context
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.PurchaseItem as Item

/**
 * The connection to the app store's billing. The store's billing service is not on this device:
 * setup reports failure, product queries find nothing, and a purchase is declined unless the
 * product is in owned, which nothing in the app fills (a test may). So no user becomes premium
 * through here.
 */
class BillingManager(context: Context) : BillingOwner {

    fun setup(activity: Activity?, listener: BillingSetupListener? = null) {
        // Reports failure at once, on the caller's thread. onDisconnected is never called.
        listener?.onSetupFinished(false)
    }

    fun querySkuDetails(skus: List<String>, type: String, then: (List<SkuItem>?) -> Unit) {
        // Always an empty list, never null.
        then(emptyList())
    }

    fun startPurchase(sku: String, callback: PurchaseItemCallback) {
        // Only a sku in owned completes; every other sku answers USER_CANCELED.
        if (sku in owned) callback.onPurchasesUpdated(Item(sku))
        else callback.onPurchaseCancelled(Item(sku), USER_CANCELED)
    }

    fun onPause() {
    }

    fun onResume() {
    }

    fun release() {
    }

    /**
     * owned is shared by every BillingManager, so what one adds applies to all.
     */
    companion object {
        const val USER_CANCELED = 1

        /** The products the store says this user owns. */
        @JvmField
        val owned = HashSet<String>()
    }
}
