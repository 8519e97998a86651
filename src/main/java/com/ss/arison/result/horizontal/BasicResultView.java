/*
 * Shows a pipe as its display name in one padded, single-line text view, coloured with the given
 * colour. Subclasses pass in their own text view through the protected constructor and may change
 * the padding set here afterwards. Size and typeface changes go straight to that view.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultTextView;

import indi.shinado.piping.utils.DisplayUtil;

/**
 * Result type 0: the pipe's name as plain text.
 */
public class BasicResultView extends IResultTextView {

    protected final TextView textView;

    public BasicResultView(Context context, ViewGroup root) {
        this(context, root, new TextView(context));
    }

    protected BasicResultView(Context context, ViewGroup root, TextView textView) {
        super(context, root);
        this.textView = textView;
        // The converted value is cast to int, so any fraction of a pixel is dropped; the same
        // padding goes on all four sides.
        int padding = (int) DisplayUtil.dip2px(context, 6);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(true);
    }

    @Override
    public void display(Pipe pipe, int colorOrIconId, boolean isLauncher, Type type) {
        // colorOrIconId is used only as a text colour; isLauncher and type have no effect here.
        textView.setText(pipe.getDisplayName());
        textView.setTextColor(colorOrIconId);
    }

    @Override
    public View getView(ViewGroup container, String identifier) {
        // Returns the one view made at construction, whatever container or identifier is passed.
        return textView;
    }

    @Override
    public void setTextSize(int size) {
        // TextView.setTextSize reads the number as sp.
        textView.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
