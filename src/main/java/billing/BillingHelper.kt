package billing

/**
 * The app's products in the store, and the prices the store gave for them (empty until it
 * answers a query, see BillingManager).
 */
object BillingHelper {
    /** The one-off purchase that unlocks a plugin slot, and its free-trial twin. */
    const val sku = "unlock"
    const val trialSku = "unlock_trial"
    const val skuType = "inapp"

    var price = ""
    var currency = ""
    /**
     * Index 0 is the first subscription and 1 the second. Both stay empty until set.
     */
    private val subscriptionPrices = arrayOf("", "")

    fun premiumSku() = "premium"

    /**
     * Premium is a one-off purchase, not a subscription.
     */
    fun premiumSkuType() = "inapp"

    fun firstSubscriptionSku() = "premium_monthly"

    fun secondSubscriptionSku() = "premium_yearly"

    fun subscriptionSkuType() = "subs"

    fun setFirstSubscriptionPrice(price: String) {
        subscriptionPrices[0] = price
    }

    fun setSecondSubscriptionPrice(price: String) {
        subscriptionPrices[1] = price
    }

    /** Rewarded ads to watch for an unlock: one reward applies (see ApplyEarnPointsDialog). */
    fun getUnlockCount() = 1
}

/** The product offered first. */
object SkuCatalog {
    fun getDefaultSkuId() = BillingHelper.premiumSku()
}
