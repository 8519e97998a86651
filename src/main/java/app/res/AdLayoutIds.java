package app.res;

import com.aris.launcher.red2.R;

/** The layout resource ids that this code reads, taken from the generated R. */
public final class AdLayoutIds {
    /**
     * Both layouts are read from the same generated R.
     */
    public static final int layout_native_banner = R.layout.layout_native_banner;
    public static final int layout_native_banner_large = R.layout.layout_native_banner_large;

    /**
     * Only holds constants, so it is never instantiated.
     */
    private AdLayoutIds() {
    }
}
