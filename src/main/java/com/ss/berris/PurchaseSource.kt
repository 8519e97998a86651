/*
 * Holds a purchase origin label, an enabled flag and a count, which default to true and 1. The
 * companion holds string key constants and applied or not-applied type labels.
 */
package com.ss.berris

class PurchaseSource(val from: String, val enabled: Boolean = true, val count: Int = 1) {
    companion object SourceKeys {
        val FIRST_KEY = "epuo"
        val SECOND_KEY = "eppp"
        val THIRD_KEY = "epwd"
        val FOURTH_KEY = "epth"
        val FIFTH_KEY = "eptn"
        /** A campaign's theme was applied, or not. */
        val typeApplied = "applied"
        val typeNotApplied = "notApplied"
    }
}
