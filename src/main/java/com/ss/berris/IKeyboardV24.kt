package com.ss.berris

/** A keyboard whose key colour can be set. */
interface IKeyboardV24 {

    /**
     * Kept out of IKeyboard, so callers must check for this interface before setting the key
     * colour.
     */
    fun setKeyboardButtonColor(color: Int)
}
