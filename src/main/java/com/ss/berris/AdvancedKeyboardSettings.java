package com.ss.berris;

/**
 * Adds density and a reset to the themed keyboard settings.
 */
public interface AdvancedKeyboardSettings extends ThemedKeyboardSettings {
    void setKeyboardDensity(int density);

    int getKeyboardDensity();

    void resetKeyboard();
}
