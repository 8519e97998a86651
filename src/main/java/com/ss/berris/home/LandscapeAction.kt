package com.ss.berris.home

import com.ss.berris.BillingClient
import com.ss.common.Logger

/** The end of the landscape ("car mode") purchase: once bought, the promo is no longer shown. */
object LandscapeAction : (BillingClient.PurchaseResult) -> Unit {
    /**
     * Only logs the result; nothing is stored or changed here.
     */
    override fun invoke(result: BillingClient.PurchaseResult) = Logger.d("BaseHome", "landscape: $result")
}
