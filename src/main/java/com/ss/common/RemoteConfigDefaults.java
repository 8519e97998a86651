package com.ss.common;

import com.aris.launcher.red2.R;

/** The remote-config defaults map that RemoteConfig hands to the config client. */
public final class RemoteConfigDefaults {
    /**
     * An XML resource id, not the map itself.
     */
    public static final int remote_config_defaults = R.xml.remote_config_defaults;

    private RemoteConfigDefaults() {
    }
}
