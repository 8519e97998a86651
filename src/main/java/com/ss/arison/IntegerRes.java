package com.ss.arison;

import com.aris.launcher.red2.R;

/** The integer resource ids that this code reads, taken from the generated R. */
public final class IntegerRes {
    /**
     * One default id for each of slots one to four, in slot order.
     */
    public static final int slot1_default_id = R.integer.slot1_default_id;
    public static final int slot2_default_id = R.integer.slot2_default_id;
    public static final int slot3_default_id = R.integer.slot3_default_id;
    public static final int slot4_default_id = R.integer.slot4_default_id;

    private IntegerRes() {
    }
}
