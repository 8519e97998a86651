package com.ss.arison;

import com.aris.launcher.red2.R;

/** The color resource ids that this code reads, taken from the generated R. */
public final class AppColorIds {
    /**
     * Taken from com.aris.launcher.red2.R, so these ids name that package's colour resources.
     */
    public static final int background = R.color.background;
    public static final int blue = R.color.blue;
    public static final int window_base_color = R.color.window_base_color;

    private AppColorIds() {
    }
}
