/*
 * Builds dialogs: one around a content view, one with a message and a click listener, one with two
 * buttons whose title, text and labels are int ids, and a plain Dialog.
 */
package com.ss.berris;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public interface DialogFactory {
    DialogInterface createViewDialog(View contentView);

    DialogInterface createMessageDialog(View contentView, String message, DialogInterface.OnClickListener listener);

    DialogInterface createTwoButtonDialog(int title, int content, int positiveBtn, DialogInterface.OnClickListener positiveListener, int negativeBtn, DialogInterface.OnClickListener negativeListener);

    Dialog createDialog();
}
