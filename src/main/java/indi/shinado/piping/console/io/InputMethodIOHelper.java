/*
 * Input helper backed by the system soft keyboard. connect first lets the base class bind and
 * watch the tagged view, then makes that view an editable single-line text field with a Go action.
 * The editor listener maps Go, Done or a hardware enter press to onEnter. showInput and hideInput
 * focus the field and open or close the keyboard through InputMethodManager, recording the state
 * in inputMethodShow. buildConnection appends ">" to chain the next pipe.
 */
package indi.shinado.piping.console.io;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.ss.aris.open.console.impl.IConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Input through the system input method: the input line takes the focus and the soft keyboard
 * edits it; its enter key runs the line.
 */
public class InputMethodIOHelper extends BaseIOHelper {

    private InputMethodManager imm;

    @Override
    public void connect(Context context, View view, boolean isPortrait, IInputView inputView, IConsole console) {
        super.connect(context, view, isPortrait, inputView, console);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputTextView.setEnabled(true);
        mInputTextView.setFocusable(true);
        mInputTextView.setFocusableInTouchMode(true);
        mInputTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        // Asks the keyboard to show a Go key, which the listener below treats as enter.
        mInputTextView.setImeOptions(EditorInfo.IME_ACTION_GO);
        mInputTextView.setOnEditorActionListener((v, actionId, event) -> {
            // IME actions arrive with a null event, so the event check only matters for hardware
            // keys; accepting ACTION_DOWN alone keeps the key-up from running the line a second
            // time.
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                onEnter();
                // Returning true consumes the action, so the keyboard does not also run its
                // default handling.
                return true;
            }
            return false;
        });
    }

    @Override
    public boolean isShowing() {
        return inputMethodShow;
    }

    @Override
    public boolean showInput(boolean withAnim) {
        // inputMethodShow is this helper's own record, not the keyboard's real state; a second
        // call returns false and does nothing.
        if (mInputTextView == null || inputMethodShow) return false;
        inputMethodShow = true;
        // The view must hold focus for showSoftInput to attach the keyboard to it.
        mInputTextView.requestFocus();
        imm.showSoftInput(mInputTextView, InputMethodManager.SHOW_IMPLICIT);
        return true;
    }

    @Override
    public boolean hideInput(boolean withAnim) {
        if (mInputTextView == null || !inputMethodShow) return false;
        inputMethodShow = false;
        // The window token identifies the window whose keyboard is closed; flags 0 closes it
        // unconditionally.
        imm.hideSoftInputFromWindow(mInputTextView.getWindowToken(), 0);
        return true;
    }

    @Override
    public void buildConnection(Pipe pipe) {
        CharSequence text = mInputTextView.getText();
        // Appends unless there is no pipe and the text already ends in ">": "chrome" becomes
        // "chrome>", while "chrome>" with a null pipe stays as it is. The append fires the
        // watcher, so the console receives the new line and AbsPipeManager.search splits it on
        // ">".
        if (pipe != null || !text.toString().endsWith(">")) {
            mInputTextView.append(">");
            if (onConnectionListener != null) onConnectionListener.onConnected();
        }
    }
}
