package indi.shinado.piping.console.io;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Where the console's input comes from: the built-in keyboard or the system input method.
 */
public interface IOHelper {

    /** Input helpers whose look can be set. */
    interface Configurable {
        void displaySymbols(boolean display);

        void setBackgroundColor(int color);

        void setButtonColor(int color);

        void setTextColor(int color);

        void setKeyboardStyle(int style);

        void setKeyboardVibrate(int vibrate);

        void setKeyboardSoundEffectEnabled(boolean enabled);

        void setLayout(int layout);

        void setTypeface(Typeface typeface);
    }

    /** The view holds the input line (tag "input"); typed text and enter go to the console. */
    void connect(Context context, View view, boolean isPortrait, IInputView inputView, IConsole console);

    /**
     * Retargets input to another view and console. With show set, it also opens the input.
     */
    void switchInputView(IInputView inputView, IConsole console, boolean show);

    /**
     * Pauses forwarding of text and enter until the next connect or switchInputView.
     */
    void disconnect();

    /**
     * Ends forwarding and also detaches from the input line, which disconnect leaves attached.
     */
    void destroy();

    boolean isShowing();

    /**
     * Returns whether the visibility actually changed.
     */
    boolean showInput(boolean withAnim);

    boolean hideInput(boolean withAnim);

    boolean canHideStatusBar();

    void clearInput();

    void setInputType(DeviceConsole.InputType type);

    /**
     * In BaseIOHelper, a blocked helper ignores enter, but typed text still reaches the console.
     */
    void blockInput();

    void releaseInput();

    /** Chains the next pipe onto the input. */
    void buildConnection(Pipe pipe);
}
