package com.ss.aris.open.console.impl;

/**
 * The console as the input side (keyboard or input method) sees it.
 */
public interface IConsole {

    /** The input line changed. */
    void onInput(String input);

    /** Enter was pressed on the input line. */
    void onEnter();

    void onUpArrow();

    void onDownArrow();
}
