package com.ss.berris

/** A keyboard whose layout can be set. */
interface IKeyboardV26 {

    /**
     * Kept out of IKeyboard, so callers must check for this interface before setting a layout.
     */
    fun setKeyboardLayout(layout: Int)
}
