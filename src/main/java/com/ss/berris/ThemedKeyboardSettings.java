package com.ss.berris;

/**
 * Adds a size setting to KeyboardSettings.
 */
public interface ThemedKeyboardSettings extends KeyboardSettings {
    void setKeyboardSize(int size);

    /** The theme's default key colour. */
    int getKeyboardButtonColor();
}
