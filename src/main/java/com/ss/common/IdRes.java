package com.ss.common;

import com.aris.launcher.red2.R;

/** The id resource ids that this code reads, taken from the generated R. */
public final class IdRes {
    public static final int share_group = R.id.share_group;
    public static final int share_image = R.id.share_image;
    public static final int share_text = R.id.share_text;
    public static final int terminal_placeholder = R.id.terminal_placeholder;
    public static final int toolbar = R.id.toolbar;

    /**
     * Never instantiated; only the constants are used.
     */
    private IdRes() {
    }
}
