package com.talsavia.piping.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;

import launcher.keyboard.res.Xmls;

/**
 * Shows ArisKeyBoardView in the anchor and types its keys into the input line. Enter (-4),
 * connect (-6), the arrows (-8, -9) and the style key (-10) go to the KeyActionListener.
 */
public class KeyboardManager {

    public interface KeyActionListener {
        void onKeyAction(int action);
    }

    // Key height in percent of the normal one, by layout (keyboard_heights: short, normal, tall).
    private static final int[] HEIGHTS = {80, 100, 120};

    private final Context context;
    private final ArisKeyBoardView keyboardView;
    private final AudioManager audioManager;
    private KeyActionListener keyActionListener;
    private TextView input;
    private boolean showing;
    private boolean symbols;
    private boolean symbolPage;
    private boolean shifted;
    private boolean soundEffect;
    private int vibrate;
    private int layout = 1;
    private int pressed;
    private boolean multiTap;

    /**
     * @param drawableMap key backgrounds by key code, or null for none
     * @param isPortrait not needed: the keys take their height from the screen either way
     */
    public KeyboardManager(Context context, LinearLayout anchor, SparseArray<Drawable> drawableMap, boolean isPortrait) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        keyboardView = new ArisKeyBoardView(context, null);
        keyboardView.setDrawableMap(drawableMap);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.GONE);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
                pressed = primaryCode;
                if (soundEffect) audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, -1);
                if (vibrate > 0) keyboardView.performHapticFeedback(vibrate > 1 ? HapticFeedbackConstants.LONG_PRESS
                        : HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // A quick second tap on a two-code key is a multi-tap to the framework view: a
                // lone delete, then the key's next code. It types the pressed key's own code.
                if (keyCodes.length == 1) {
                    multiTap = true;
                    return;
                }
                onKeyCode(multiTap ? pressed : primaryCode);
                multiTap = false;
            }

            @Override
            public void onText(CharSequence text) {
                input.append(text);
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
        anchor.addView(keyboardView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        loadKeyboard();
    }

    private void loadKeyboard() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Keyboard keyboard = new Keyboard(context, symbolPage ? Xmls.keyboard_symbols : Xmls.keyboard_qwerty,
                0, dm.widthPixels, dm.heightPixels * HEIGHTS[layout] / 100);
        if (!symbols) {
            // Without symbols the letters drop their second code: no hint, no long press.
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (key.codes.length > 1) key.codes = new int[]{key.codes[0]};
            }
        }
        keyboardView.setKeyboard(keyboard);
        keyboardView.setKeyboard(keyboard, 100);
    }

    private void onKeyCode(int code) {
        switch (code) {
            case Keyboard.KEYCODE_DELETE:
                CharSequence text = input.getText();
                if (text.length() > 0) input.setText(text.subSequence(0, text.length() - 1));
                break;
            case Keyboard.KEYCODE_SHIFT:
                shifted = !shifted;
                break;
            case 123123: // ?123
            case 789789: // abc
                symbolPage = code == 123123;
                loadKeyboard();
                break;
            default:
                if (code < 0) {
                    if (keyActionListener != null) keyActionListener.onKeyAction(code);
                } else {
                    // Shift holds for one letter.
                    String s = String.valueOf((char) code);
                    input.append(shifted ? s.toUpperCase() : s);
                    shifted = false;
                }
                break;
        }
    }

    public void setKeyActionListener(KeyActionListener listener) {
        keyActionListener = listener;
    }

    public void setSymbols(boolean symbols) {
        this.symbols = symbols;
        loadKeyboard();
    }

    public void showInputMethod(TextView input, boolean withAnim) {
        this.input = input;
        showing = true;
        keyboardView.setVisibility(View.VISIBLE);
        // Slides up from its own height; this also stops a hide still sliding down.
        keyboardView.setTranslationY(withAnim ? keyboardView.getKeyboard().getHeight() : 0);
        keyboardView.animate().translationY(0).setDuration(200);
    }

    public void hideInputMethod(boolean withAnim) {
        showing = false;
        if (!withAnim) {
            keyboardView.setVisibility(View.GONE);
            return;
        }
        keyboardView.animate().translationY(keyboardView.getKeyboard().getHeight()).setDuration(200)
                .withEndAction(() -> {
                    if (!showing) keyboardView.setVisibility(View.GONE);
                });
    }

    public boolean isShowing() {
        return showing;
    }

    public void setBackgroundColor(int color) {
        keyboardView.setBackgroundColor(color);
    }

    public void setButtonColor(int color) {
        keyboardView.setButtonColor(color);
    }

    public void setTextColor(int color) {
        keyboardView.setThemeColor(color);
    }

    /**
     * A password is shown masked. A number opens the symbols page, which starts with the digits.
     */
    public void setInputType(TextView input, DeviceConsole.InputType type) {
        input.setTransformationMethod(type == DeviceConsole.InputType.PASSWORD
                ? PasswordTransformationMethod.getInstance() : null);
        symbolPage = type == DeviceConsole.InputType.NUMBER;
        loadKeyboard();
    }

    public void setSoundEffectEnabled(boolean enabled) {
        soundEffect = enabled;
    }

    public void setKeyboardStyle(int style) {
        keyboardView.setKeyboardStyle(style);
    }

    /**
     * 0 off, 1 light, 2 strong (keyboard_vibration).
     */
    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public void setLayout(int layout) {
        this.layout = layout;
        loadKeyboard();
    }

    public void setTypeface(Typeface typeface) {
        keyboardView.setTypeface(typeface);
    }
}
