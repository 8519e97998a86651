package app.res;

import com.aris.launcher.red2.R;

/** The id resource ids that this code reads, taken from the generated R. */
public final class AdViewIds {
    /**
     * These names match app.ads.ui.resources.AdViewIds and read the same R, so the values are
     * equal.
     */
    public static final int native_advertiser = R.id.native_advertiser;
    public static final int native_cta = R.id.native_cta;
    public static final int native_icon_image = R.id.native_icon_image;
    public static final int native_media_group = R.id.native_media_group;
    public static final int native_option_viewgroup = R.id.native_option_viewgroup;
    public static final int native_text = R.id.native_text;
    public static final int native_title = R.id.native_title;

    private AdViewIds() {
    }
}
