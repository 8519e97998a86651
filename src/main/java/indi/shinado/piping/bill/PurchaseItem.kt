package indi.shinado.piping.bill

/** A product of the app store: its id (sku) and its price as the store shows it. */
class SkuItem(val sku: String, val price: String)

/** The product a purchase was made for. */
class PurchaseItem(val sku: String)

/** The outcome of a purchase (BillingManager.startPurchase). */
interface PurchaseItemCallback {
    /**
     * PurchaseItem carries only the sku. Its price is in the matching SkuItem.
     */
    fun onPurchasesUpdated(item: PurchaseItem)

    /** code says why: BillingManager.USER_CANCELED when the user (or the store) declined. */
    fun onPurchaseCancelled(item: PurchaseItem, code: Int)
}
