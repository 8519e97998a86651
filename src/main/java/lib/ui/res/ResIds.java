package lib.ui.res;

import com.aris.launcher.red2.R;

/** The id resource ids that this code reads, taken from the generated R. */
public final class ResIds {
    /**
     * Each constant is copied from the generated R, so renaming or removing a view id breaks the
     * matching line here.
     */
    public static final int btn_start = R.id.btn_start;
    public static final int cb_ues_original_wpp = R.id.cb_ues_original_wpp;
    public static final int phone = R.id.phone;
    public static final int screenshot = R.id.screenshot;
    public static final int screenshot_group = R.id.screenshot_group;
    public static final int text_image_compressed = R.id.text_image_compressed;
    public static final int titleTv = R.id.titleTv;
    public static final int versionTv = R.id.versionTv;

    private ResIds() {
    }
}
