/*
 * Abstract base for input helpers. connect finds the view tagged "input" and watches it, and every
 * text change is forwarded whole to console.onInput. Subclasses call onEnter to run the line. The
 * connected flag gates both paths: connect and switchInputView set it, and disconnect and destroy
 * clear it. blockInput stops only enter. Showing, hiding and pipe chaining are left to subclasses.
 */
package indi.shinado.piping.console.io;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IConsole;
import com.ss.aris.open.console.impl.IInputView;

/**
 * Keeps the input line and hands each change of its text, and enter, to the console.
 */
public abstract class BaseIOHelper implements IOHelper {

    public interface OnConnectionListener {
        void onConnected();
    }

    protected TextView mInputTextView;
    protected boolean mBlockInput = false;
    protected boolean inputMethodShow = false;
    protected IConsole console;
    protected IInputView inputView;
    protected OnConnectionListener onConnectionListener;
    /**
     * Checked before each forward to the console, so a disconnected helper goes silent without
     * losing its view or watcher.
     */
    private boolean connected = false;

    /**
     * A single instance is kept so the same object can be removed from the old view on reconnect
     * and on destroy.
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole current text is sent, not the changed range, so the console always sees
            // the full line.
            if (connected && console != null) console.onInput(s.toString());
        }
    };

    @Override
    public void connect(Context context, View view, boolean isPortrait, IInputView inputView, IConsole console) {
        this.console = console;
        this.inputView = inputView;
        // Detaching from the previously bound view first keeps a reconnect from leaving a live
        // watcher on the old view, or two on the same view, which would forward each change twice.
        if (mInputTextView != null) mInputTextView.removeTextChangedListener(watcher);
        // Yields null when no child has the tag; the watcher is then not attached and no typing
        // reaches the console.
        mInputTextView = view.findViewWithTag("input");
        if (mInputTextView != null) mInputTextView.addTextChangedListener(watcher);
        connected = true;
    }

    @Override
    public void switchInputView(IInputView inputView, IConsole console, boolean show) {
        this.inputView = inputView;
        this.console = console;
        // The text view and watcher are not rebound here; only the console and input view targets
        // change.
        connected = true;
        if (show) showInput(true);
    }

    @Override
    public void disconnect() {
        // The watcher stays attached; afterTextChanged simply stops forwarding until the next
        // connect or switchInputView.
        connected = false;
    }

    @Override
    public void destroy() {
        connected = false;
        // Unlike disconnect, this also detaches the watcher, so the view no longer references this
        // helper.
        if (mInputTextView != null) mInputTextView.removeTextChangedListener(watcher);
    }

    public void setOnConnectionListener(OnConnectionListener listener) {
        this.onConnectionListener = listener;
    }

    /** Enter: the console runs what the input line holds. */
    protected void onEnter() {
        if (!mBlockInput && connected && console != null) console.onEnter();
    }

    @Override
    public void clearInput() {
        if (mInputTextView != null) mInputTextView.setText("");
    }

    @Override
    public void setInputType(DeviceConsole.InputType type) {
    }

    @Override
    public void blockInput() {
        // Only enter is blocked; text changes still reach console.onInput.
        mBlockInput = true;
    }

    @Override
    public void releaseInput() {
        mBlockInput = false;
    }

    @Override
    public boolean canHideStatusBar() {
        return false;
    }
}
