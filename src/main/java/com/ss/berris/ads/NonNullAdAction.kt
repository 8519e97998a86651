/*
 * Callback that takes an InterstitialHome.AdResult, ignores it and returns Unit.
 */
package com.ss.berris.ads

internal object NonNullAdAction : (InterstitialHome.AdResult) -> Unit {
    override fun invoke(it: InterstitialHome.AdResult) = Unit
}
