package com.ss.arison;

import com.aris.launcher.red2.R;

/** The bool resource ids that this code reads, taken from the generated R. */
public final class BoolRes {
    public static final int landscape = R.bool.landscape;

    /**
     * Holds constants only, so the private constructor keeps it from being instantiated.
     */
    private BoolRes() {
    }
}
