package billing

import android.content.Context
import com.ss.berris.BillingClient.PurchaseResult
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.PurchaseItem as Item

/**
 * Buys premium in the store and reports the result: PURCHASED_VIP when the store completes the
 * purchase, PURCHASE_CANCELLED otherwise (here always, see BillingManager). from names where it
 * was asked, for the log.
 */
class PurchaseFlow(private val context: Context, owner: BillingOwner?, private val from: String) {

    /**
     * Runs on the owner's connection when the owner is a BillingManager. Any other owner, or null,
     * gets a new connection.
     */
    private val billing = owner as? BillingManager ?: BillingManager(context)
    /**
     * A no-op until set, so a flow started without a callback only logs.
     */
    private var callback: (PurchaseResult) -> Unit = {}

    fun setCallback(callback: (PurchaseResult) -> Unit) {
        this.callback = callback
    }

    fun setOnResult(callback: (PurchaseResult) -> Unit) = setCallback(callback)

    fun start() {
        BillingLogger.log(context, from, "purchase")
        // Both outcomes go through finish, which logs the result name before calling back.
        billing.startPurchase(BillingHelper.premiumSku(), object : PurchaseItemCallback {
            override fun onPurchasesUpdated(item: Item) = finish(PurchaseResult.PURCHASED_VIP)

            override fun onPurchaseCancelled(item: Item, code: Int) = finish(PurchaseResult.PURCHASE_CANCELLED)
        })
    }

    private fun finish(result: PurchaseResult) {
        BillingLogger.log(context, from, result.name)
        callback(result)
    }

    /**
     * Every entry point starts a new flow on a fresh connection. preview is not passed on.
     */
    companion object manager {
        fun start(context: Context, from: String, callback: (PurchaseResult) -> Unit = {}) =
            PurchaseFlow(context, null, from).apply { setCallback(callback) }.start()

        fun startWithCallback(context: Context, from: String, callback: (PurchaseResult) -> Unit) =
            start(context, from, callback)

        fun launchPurchase(context: Context, from: String, callback: (PurchaseResult) -> Unit) =
            start(context, from, callback)

        /** preview is the picture of what is bought, which the store's sheet does not show. */
        fun show(context: Context, from: String, preview: String?, callback: (PurchaseResult) -> Unit) =
            start(context, from, callback)

        fun launchFlow(context: Context, from: String, preview: String?, callback: (PurchaseResult) -> Unit) =
            start(context, from, callback)
    }
}
