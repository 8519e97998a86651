package com.ss.berris;

/**
 * Adds density and a reset to the themed keyboard settings.
 */
public interface AdvancedKeyboardSettings extends ThemedKeyboardSettings {
    void setKeyboardDensity(int density);

    /** The theme's default input method: 0 the built-in keyboard, 1 the system's. */
    int getInputMethod();

    void resetKeyboard();
}
