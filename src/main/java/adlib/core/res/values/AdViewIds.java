package adlib.core.res.values;

import com.aris.launcher.red2.R;

/** The id resource ids that this code reads, taken from the generated R. */
public final class AdViewIds {
    public static final int btn_start = R.id.btn_start;

    /**
     * Only holds constants, so it is never instantiated.
     */
    private AdViewIds() {
    }
}
