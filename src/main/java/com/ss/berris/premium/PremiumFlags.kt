/*
 * Immutable flag pair: adsHidden is required and premium defaults to false.
 */
package com.ss.berris.premium

class PremiumFlags(
    val adsHidden: Boolean,
    val premium: Boolean = false
)
