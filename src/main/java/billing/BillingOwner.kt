package billing

/** Holds a billing connection (BillingManager); a purchase flow started with one runs on it. */
interface BillingOwner

/** What a theme is bought through: the billing owner its purchase flow runs on. */
typealias PurchaseItem = BillingOwner

/**
 * BillingManager only calls onSetupFinished, and always with false.
 */
interface BillingSetupListener {
    fun onDisconnected()

    fun onSetupFinished(isSetupSuccess: Boolean)
}
