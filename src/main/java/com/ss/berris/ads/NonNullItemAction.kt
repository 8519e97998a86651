/*
 * Callback that takes a BillingClient.PurchaseResult, ignores it and returns Unit.
 */
package com.ss.berris.ads

import com.ss.berris.BillingClient

internal object NonNullItemAction : (BillingClient.PurchaseResult) -> Unit {
    override fun invoke(it: BillingClient.PurchaseResult) = Unit
}
