/*
 * Plain holder for a dialog card's texts, its two buttons with their click listeners and a close
 * callback; the public fields are set directly and default to null or zero.
 */
package indi.shinado.piping.console.base;

import android.view.View;

/**
 * A dialog card shown in the feed.
 */
public class DialogMessage {

    public interface OnCloseListener {
        void onDismiss();
    }

    public String title;
    public String content;
    public int image;
    public int hint_icon;
    public String hint_message;
    public String btnPositive;
    public String btnNegative;
    public View.OnClickListener positiveBtnClickListener;
    public View.OnClickListener negativeBtnClickListener;
    public OnCloseListener closeListener;
}
