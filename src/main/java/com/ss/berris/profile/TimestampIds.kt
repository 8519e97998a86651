/*
 * Returns the current Unix time in whole seconds as a lowercase hex string.
 */
package com.ss.berris.profile

internal class TimestampIds {

    companion object Factory {
        fun nowHex(): String = System.currentTimeMillis().div(1000).run {
            java.lang.Long.toHexString(this)
        }
    }
}
