/*
 * Declares billing operations: an availability check, purchase requests, purchase state, and
 * asynchronous verification that reports a PurchaseResult through a callback.
 */
package com.ss.berris

interface BillingClient {
    fun isAvailable(): Boolean
    fun requestPurchase(payload: String)
    fun isPurchased(): Boolean
    fun verify(queryHistory: Boolean, payload: String, callback: ((result: PurchaseResult) ->Unit))

    enum class PurchaseResult {
        NONE, PURCHASED_SINGLE, PURCHASED_VIP, PURCHASE_CANCELLED, PURCHASE_FAILED, LOGGED_IN, EARN_POINTS
    }

    companion object Holder
}
