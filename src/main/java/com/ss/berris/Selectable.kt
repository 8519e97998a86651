/*
 * Contract for taking an integer selection and reporting active state.
 */
package com.ss.berris

interface Selectable {
    fun setSelection(sel: Int)
    fun isActive(): Boolean
}
