/*
 * Single-method interface; run2 takes no arguments and returns nothing.
 */
package com.ss.arison

interface Callback {
    fun run2()
}
