package com.ss.berris.res;

import com.aris.launcher.red2.R;

/** The string resource ids that the berris pipes read, taken from the generated R. */
public final class PipeStringResources {
    /**
     * Same values as R.string; the pipes read these instead of R.
     */
    public static final int p_customize_msg = R.string.p_customize_msg;
    public static final int p_customize_name = R.string.p_customize_name;
    public static final int p_enable_contact = R.string.p_enable_contact;
}
