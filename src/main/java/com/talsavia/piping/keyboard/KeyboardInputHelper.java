/*
 * Connects a console's text input to the custom on-screen keyboard instead of the system input
 * method. connect must run first: it disables the input view for the system keyboard, builds a
 * KeyboardManager inside the "inputAnchor" view and routes its key actions to enter, connect,
 * history and style selection. The remaining setters forward settings to that manager and do
 * nothing while it is null, before connect or after destroy. Showing and hiding are guarded by
 * inputMethodShow, so blockInput and releaseInput toggle the keyboard once.
 */
package com.talsavia.piping.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.Logger;

import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.console.io.BaseIOHelper;
import indi.shinado.piping.console.io.IOHelper;

public class KeyboardInputHelper extends BaseIOHelper implements IOHelper.Configurable{

    /**
     * Null before connect and after destroy; every forwarding method checks it.
     */
    private KeyboardManager keyboard;
    private LinearLayout inputAnchor;

    @Override
    public void blockInput() {
        super.blockInput();
        hideInput(true);
    }

    @Override
    public void buildConnection(Pipe pipe) {

        // With a pipe, ">" is always appended; without one, only if the text does not already end
        // in ">", so pressing the connect key repeatedly adds a single ">". The listener is told
        // in both cases.
        String text = mInputTextView.getText().toString();
        if (pipe != null){
            mInputTextView.setText(mInputTextView.getText().toString() + ">");

            if (onConnectionListener!=null) onConnectionListener.onConnected();

        }else if (!text.endsWith(">")){
            mInputTextView.append(">");

            if (onConnectionListener!=null) onConnectionListener.onConnected();
        }
    }

    @Override
    public void connect(final Context context, View v, boolean isPortrait, IInputView input, IConsole iConsole) {
        super.connect(context, v, isPortrait, input, iConsole);
        mInputTextView = v.findViewWithTag("input");
        // The input view is disabled, unfocusable and of TYPE_NULL so the system keyboard never
        // opens for it; text arrives only through the custom keyboard.
        mInputTextView.setEnabled(false);
        mInputTextView.setFocusable(false);
        mInputTextView.setInputType(InputType.TYPE_NULL);
        
        inputAnchor = (LinearLayout) v.findViewWithTag("inputAnchor");

        final KeyboardManager keyboardManage  = new KeyboardManager(context, inputAnchor, null, isPortrait);
        // Maps key codes to actions: -4 enter, -6 connect, -8 and -9 history up and down, -10
        // style picker; other codes are ignored here.
        keyboardManage.setKeyActionListener(new KeyboardManager.KeyActionListener() {
            @Override
            public void onKeyAction(int action) {
                // While input is blocked, every key action is dropped.
                if (mBlockInput) {
                    return;
                }

                if (action == -4) {
                    onEnter();
                } else if ((action == -6)) {
                    buildConnection(null);
                } 
                
                else if (action == -8) {
                    if (console != null) {
                        console.onUpArrow();
                    }
                } else if (action == -9) {
                    if (console != null) {
                        console.onDownArrow();
                    }
                } 
                
                else if (action == -10) {
                    // The style picker opens only when the context passed to connect implements
                    // IConfigBridge.
                    if (context instanceof IConfigBridge) {
                        IConfigBridge bridge  = (IConfigBridge) context;
                        bridge.selectKeyboardStyle();
                    }
                }
            }
        });
        this.keyboard = keyboardManage;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dereferences inputAnchor, so connect must have run before destroy.
        inputAnchor.removeAllViews();
        keyboard = null;
    }

    @Override
    public void displaySymbols(boolean isDisplay) {
        if (keyboard!=null) keyboard.setSymbols(isDisplay);
    }

    @Override
    public boolean hideInput(boolean withAnim) {
        
        // Clearing the flag before hiding makes a second call return false without animating
        // again.
        if (keyboard != null && inputMethodShow) {
            inputMethodShow = false;
            keyboard.hideInputMethod(withAnim);
            return true;
        }
        
        return false;
    }

    @Override
    public boolean canHideStatusBar() {
        return true;
    }

    @Override
    public boolean isShowing() {
        return keyboard!=null && keyboard.isShowing();
    }

    @Override
    public void releaseInput() {
        super.releaseInput();
        showInput(true);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (keyboard != null) {
            keyboard.setBackgroundColor(color);
        }
    }

    @Override
    public void setButtonColor(int color) {
        if (keyboard != null) {
            keyboard.setButtonColor(color);
        }
    }
    
    @Override
    public void setInputType(DeviceConsole.InputType type) {
        if (keyboard != null) {
            keyboard.setInputType(mInputTextView, type);
        }
    }

    @Override
    public void setKeyboardSoundEffectEnabled(boolean enable) {
        if (keyboard != null) {
            keyboard.setSoundEffectEnabled(enable);
        }
    }

    @Override
    public void setKeyboardStyle(int style) {
        if (keyboard != null) {
            keyboard.setKeyboardStyle(style);
        }
    }

    @Override
    public void setKeyboardVibrate(int style) {
        if (keyboard != null) {
            keyboard.setVibrate(style);
        }
    }

    @Override
    public void setLayout(int layout) {
        if (keyboard != null) {
            keyboard.setLayout(layout);
        }
    }

    @Override
    public void setTextColor(int color) {
        if (keyboard != null) {
            keyboard.setTextColor(color);
        }
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (keyboard != null) {
            keyboard.setTypeface(typeface);
        }
    }

    @Override
    public boolean showInput(boolean withAnim) {

        // A second call while already showing only logs and returns false.
        if (keyboard != null && !inputMethodShow) {
            inputMethodShow = true;
            keyboard.showInputMethod(mInputTextView, withAnim);
            return true;
        } else {
            Logger.d("DefaultLauncher", "showInputMethod but mKeyBoardManage="
                    + keyboard + " and inputMethodShow=" + inputMethodShow);
        }
        return false;
    }
}
