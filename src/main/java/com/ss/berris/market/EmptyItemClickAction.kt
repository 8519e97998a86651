/*
 * Shared no-op purchase callback for callers that must pass a handler but ignore the outcome.
 */
package com.ss.berris.market

import com.ss.berris.BillingClient

internal object EmptyItemClickAction : (BillingClient.PurchaseResult) -> Unit {
    override fun invoke(purchaseResult: BillingClient.PurchaseResult) {
        // the result is ignored
    }
}
