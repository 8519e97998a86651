package com.ss.aris.open.console.functionality;

/**
 * A console whose text colours are set per kind of text.
 */
public interface ITextureAris {

    /**
     * Each kind keeps its own colour; setTextColor changes one kind only.
     */
    enum ColorType {
        BASE, APP, CONTACT, PIPE, THEME, TERMINAL_BAR, TERMINAL_BACKGROUND
    }

    int getDefaultTextColor(ColorType type);

    int getDefaultTextColor();

    int getThemeTextColor();

    void setTextColor(ColorType type, int color);
}
