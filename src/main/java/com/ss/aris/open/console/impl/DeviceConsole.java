package com.ss.aris.open.console.impl;

import android.graphics.Typeface;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A console on a device: it types text into its feed, runs pipes and keeps a prompt.
 */
public interface DeviceConsole extends Console {

    /** What the input line takes. */
    enum InputType {
        TEXT, PASSWORD, NUMBER
    }

    Typeface getTypeface();

    int getTextColor();

    void displayInitText(Runnable then);

    void input(String string);

    /**
     * The callback runs once the text has been displayed.
     */
    void input(String string, OnMessageDisplayedCallback callback);

    void onEnter(Pipe pipe, String keyword);

    void setInputType(InputType inputType);

    void setIndicator(String message);

    void notify(Pipe pipe);

    void clear();

    void clearInput();

    /**
     * Starts or stops the cursor ticking on the input line.
     */
    void startTicking();

    void stopTicking();
}
