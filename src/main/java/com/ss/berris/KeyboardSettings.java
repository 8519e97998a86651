package com.ss.berris;

/**
 * Keyboard preferences: height, sound, vibration level, alpha, symbols, style and theme.
 */
public interface KeyboardSettings {

    void setKeyboardHeight(int height);

    int getKeyboardHeight();

    void setKeyboardSoundEffectEnabled(boolean enable);

    void setKeyboardVibrate(int level);

    int getKeyboardVibrate();

    void setKeyboardAlpha(int alpha);

    /**
     * Symbols
     *
     * @param show
     */
    void displaySymbols(boolean show);

    int getKeyboardStyle();

    void setKeyboardStyle(int style);

    void setKeyboardTheme(int theme);

}
