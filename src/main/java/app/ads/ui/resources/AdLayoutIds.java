package app.ads.ui.resources;

import com.aris.launcher.red2.R;

/** The layout resource ids that this code reads, taken from the generated R. */
public final class AdLayoutIds {
    public static final int native_ad_applovin = R.layout.native_ad_applovin;

    /**
     * Only holds constants, so it is never instantiated.
     */
    private AdLayoutIds() {
    }
}
