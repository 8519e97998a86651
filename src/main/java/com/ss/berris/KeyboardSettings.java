package com.ss.berris;

/**
 * Keyboard preferences: height, sound, vibration level, alpha, symbols, style and theme.
 */
public interface KeyboardSettings {

    void setKeyboardHeight(int height);

    /** The theme's default keyboard text colour. */
    int getKeyboardTextColor();

    void setKeyboardSoundEffectEnabled(boolean enable);

    void setKeyboardVibrate(int level);

    /** The theme's default key style. */
    int getKeyboardStyle();

    void setKeyboardAlpha(int alpha);

    /**
     * Symbols
     *
     * @param show
     */
    void displaySymbols(boolean show);

    /** The theme's default keyboard background colour. */
    int getKeyboardBackgroundColor();

    void setKeyboardStyle(int style);

    void setKeyboardTheme(int theme);

}
