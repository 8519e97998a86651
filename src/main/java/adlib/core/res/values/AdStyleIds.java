package adlib.core.res.values;

import com.aris.launcher.red2.R;

/** The style resource ids that this code reads, taken from the generated R. */
public final class AdStyleIds {
    public static final int MGDialog = R.style.MGDialog;

    /**
     * Only holds constants, so it is never instantiated.
     */
    private AdStyleIds() {
    }
}
