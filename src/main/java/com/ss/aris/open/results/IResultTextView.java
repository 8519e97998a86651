package com.ss.aris.open.results;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * One cell of the result bar. Type tells how the cell links to its neighbours in a chain.
 */
public abstract class IResultTextView {

    public enum Type {
        NONE, INPUT, OUTPUT, BOTH
    }

    protected final Context context;
    protected final ViewGroup root;

    public IResultTextView(Context context, ViewGroup root) {
        this.context = context;
        this.root = root;
    }

    public abstract void display(Pipe pipe, int colorOrIconId, boolean isLauncher, Type type);

    public abstract View getView(ViewGroup container, String identifier);

    public abstract void setTextSize(int size);

    public abstract void setTypeface(Typeface typeface);

    public View getView() {
        // Uses root and a null identifier, so every getView(ViewGroup, String) override must
        // accept a null identifier.
        return getView(root, null);
    }
}
