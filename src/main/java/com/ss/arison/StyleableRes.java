package com.ss.arison;

import com.aris.launcher.red2.R;

/** The styleable resource ids that this code reads, taken from the generated R. */
public final class StyleableRes {
    /**
     * The attribute array for obtainStyledAttributes; the two ints below are indexes into it.
     */
    public static final int[] BoundaryView = R.styleable.BoundaryView;
    public static final int BoundaryView_bColor = R.styleable.BoundaryView_bColor;
    public static final int BoundaryView_bStroke = R.styleable.BoundaryView_bStroke;

    private StyleableRes() {
    }
}
