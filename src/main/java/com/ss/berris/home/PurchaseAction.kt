package com.ss.berris.home

import com.ss.berris.BillingClient

/**
 * The end of a purchase Home started: a failed one is remembered, so the next start offers help
 * (BaseHome.querySkus), and then is reported.
 */
class PurchaseAction(private val home: BaseHome, private val then: (BillingClient.PurchaseResult) -> Unit) :
    (BillingClient.PurchaseResult) -> Unit {

    override fun invoke(result: BillingClient.PurchaseResult) {
        // Only PURCHASE_FAILED sets the flag, and other results leave it as it was. The then
        // callback runs for every result.
        if (result == BillingClient.PurchaseResult.PURCHASE_FAILED) home.settings.setHasAttemptPurchase(true)
        then(result)
    }
}
