/*
 * Shows the typed line with a blinking block cursor, drawn as a compound drawable to the right of
 * the text. startTicking posts one self-repeating runnable on the main looper. stopTicking cancels
 * that runnable and hides the cursor.
 */
package indi.shinado.piping.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.IInputView;

/**
 * The input line and its prompt; ticking blinks a block cursor after the typed text.
 */
public class InputView implements IInputView {
    /**
     * This is half a blink cycle: the cursor is on for 500 ms, then off for 500 ms.
     */
    private static final long BLINK_MS = 500;

    private final TextView inputDisplay;
    private final TextView indicator;
    private final Console console;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ticking = false;
    private boolean cursorShown = false;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            if (!ticking) return;
            showCursor(!cursorShown);
            handler.postDelayed(this, BLINK_MS);
        }
    };

    public InputView(TextView inputDisplay, TextView indicator, Console console) {
        this.inputDisplay = inputDisplay;
        this.indicator = indicator;
        this.console = console;
    }

    private void showCursor(boolean show) {
        cursorShown = show;
        if (inputDisplay == null) return;
        ColorDrawable cursor = null;
        if (show) {
            cursor = new ColorDrawable(inputDisplay.getCurrentTextColor());
            int height = (int) inputDisplay.getTextSize();
            // The block is half as wide as it is tall; for example, 40 px text gives a 20 by 40
            // block. The minimum of 1 px keeps very small text from getting an empty cursor.
            // setCompoundDrawables draws with these bounds, so they must be set here.
            cursor.setBounds(0, 0, Math.max(1, height / 2), height);
        }
        inputDisplay.setCompoundDrawables(null, null, cursor, null);
    }

    @Override
    public void startTicking() {
        // Without this guard, a second post would start a second chain of runs, and two toggles
        // per period would cancel each other out.
        if (ticking) return;
        ticking = true;
        handler.post(blink);
    }

    @Override
    public void stopTicking() {
        ticking = false;
        handler.removeCallbacks(blink);
        showCursor(false);
    }
}
