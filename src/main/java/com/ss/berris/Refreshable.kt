/*
 * Single-method contract for objects that can be asked to refresh.
 */
package com.ss.berris

interface Refreshable {
    fun refresh()
}
