package com.ss.aris.open.console.impl;

/**
 * The input line with its cursor.
 */
public interface IInputView {

    void startTicking();

    void stopTicking();
}
