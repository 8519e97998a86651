package com.ss.berris

/** A launcher whose built-in keyboard can be styled. */
interface IKeyboard {

    fun setKeyboardSoundEffectEnabled(enabled: Boolean)

    fun setKeyboardTextColor(color: Int)

    fun displaySymbols(display: Boolean)

    fun setKeyboardStyle(style: Int)

    fun setKeyboardBackgroundColor(color: Int)

    fun setKeyboardHeight(height: Int)

    /**
     * Vibration is an Int level, while sound is only on or off.
     */
    fun setKeyboardVibrate(vibrate: Int)
}
