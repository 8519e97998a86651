package adlib.core.res.values;

import com.aris.launcher.red2.R;

/** The layout resource ids that this code reads, taken from the generated R. */
public final class AdLayoutIds {
    public static final int dialog_showing_survey = R.layout.dialog_showing_survey;

    /**
     * Only holds constants, so it is never instantiated.
     */
    private AdLayoutIds() {
    }
}
