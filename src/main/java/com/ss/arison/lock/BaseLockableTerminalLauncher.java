/*
 * Adds a lock stage to the terminal launcher: the session starts only once the init text has been
 * displayed. startSession enables ticking, notifies any unlock listener, then either shows the
 * keyboard or calls onKeyboardSkipped depending on configuration, and finally polls until the
 * system is ready to show the empty-input result. A first-run input hint is tracked in
 * showInputHint and dismissed on a tap.
 */
package com.ss.arison.lock;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ss.aris.open.console.functionality.OnUnlockedListener;
import com.ss.arison.IdRes;
import com.ss.arison.TerminalNotificationLauncher;
import com.ss.arison.views.ItemViewHolder;
import com.ss.berris.analytics.Analytics;

public abstract class BaseLockableTerminalLauncher extends TerminalNotificationLauncher {

    private OnUnlockedListener unlockListener;

    protected boolean showInputHint = false;

    /**
     * Stays false until startSession, so any startTicking call made earlier is ignored.
     */
    private boolean tickingEnabled = false;

    // Retries until the system is ready, then shows the empty-input result
    private void waitForSystemReady() {
        if (isSystemReady) {
            displayResultOnEmpty();
        } else {
            // Polls every 800 ms; each check that finds the system not ready posts another delayed
            // retry on the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForSystemReady();
                }
            }, 800);
        }
    }

    @Override
    protected void onTap() {
        super.onTap();

        if (showInputHint) {
            dismissInputHint("tap_to_start");
        }
    }

    @Override
    public void displayInitText(final Runnable callback) {
        String init = getInitText();

        displayText(init, new Runnable() {
            @Override
            public void run() {
                // The session starts only after the init text finishes, and before the caller's
                // callback runs.
                log("start:3");
                startSession();
                callback.run();
            }
        });
    }


    @Override
    protected boolean doCreate() {
        boolean superCreate = super.doCreate();
        new ItemViewHolder(that, findViewById(IdRes.lock_view));
        return superCreate;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInputHint = configurations.isFirstTimeWith("show_input_hint");
    }

    @Override
    public void startTicking() {
        if (tickingEnabled)
            super.startTicking();
    }

    protected void dismissInputHint(String analyticsEvent) {
        // Both the field and the stored "show_input_hint" flag are cleared; the hint view is
        // hidden only if it exists.
        showInputHint = false;

        Analytics.logEvent(that, analyticsEvent);
        configurations.clearFirstTimeWith("show_input_hint");


        if (inputHintText != null)
            inputHintText.setVisibility(View.GONE);
    }

    protected void startSession() {
        log("start");

        // Must be set before startTicking below, or the override would skip the call.
        tickingEnabled = true;
        notifyUnlocked();
        setIndicator(null);
        if (configurations.showKeyboardOnResume()) {
            log("start, showInputMethod");
            startTicking();
            showInputMethod(true);
        } else {
            onKeyboardSkipped();
        }

        log("display result on empty");
        waitForSystemReady();
    }

    protected void onKeyboardSkipped() {

    }

    protected void notifyUnlocked() {
        if (unlockListener != null) {
            unlockListener.onUnlocked();
        }
    }
}
