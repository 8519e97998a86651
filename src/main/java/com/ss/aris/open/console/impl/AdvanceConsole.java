package com.ss.aris.open.console.impl;

import android.view.View;

import java.io.File;
import java.util.List;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A console that can open overlay windows above its feed.
 */
public interface AdvanceConsole extends DeviceConsole {

    interface ViewEventCallback {
        void onFocusChange(boolean hasFocus);

        /** Returns true when the view may close. */
        boolean onViewClosed();
    }

    View getOverlayByPipe(Pipe pipe);

    /**
     * Width and height are in dp. The callback hears focus changes and decides whether the overlay
     * may close.
     */
    void displayOverlay(View view, Pipe pipe, int widthDp, int heightDp, ViewEventCallback callback);

    void reconnectIO();

    void disconnectIO();

    boolean isInputMethodShowing();

    void enableAutoTypingEffect();

    void disableAutoTypingEffect();

    /** Shows what the folder holds. */
    void displayFolder(File folder);

    /** Opens the file at the position of the list. */
    void execute(List<ArisFile> files, int position);
}
