/*
 * Lets callers check whether a paywall is showing and hide it.
 */
package com.ss.berris

interface Paywall {
    fun isShowing() : Boolean
    fun hide()
}
