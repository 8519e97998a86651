package com.talsavia.piping.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;

/**
 * The framework keyboard view: it finds the touched key, repeats delete and reports keys to its
 * OnKeyboardActionListener. ArisKeyBoardView draws the keys itself.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // A long press types the key's second code, the symbol drawn under its label.
        if (key.codes.length < 2) return super.onLongPress(key);
        // The second code is cast to one UTF-16 char, so a code above 0xFFFF keeps only its low 16
        // bits.
        getOnKeyboardActionListener().onText(String.valueOf((char) key.codes[1]));
        // Returning true marks the press as handled, so the framework's own long-press handling is
        // skipped.
        return true;
    }
}
