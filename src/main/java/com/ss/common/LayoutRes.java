package com.ss.common;

import com.aris.launcher.red2.R;

/** The layout resource ids that this code reads, taken from the generated R. */
public final class LayoutRes {
    public static final int activity_terminal = R.layout.activity_terminal;
    public static final int menu_share = R.layout.menu_share;

    /**
     * Never instantiated; only the constants are used.
     */
    private LayoutRes() {
    }
}
