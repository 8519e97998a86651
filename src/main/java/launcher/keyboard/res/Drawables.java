package launcher.keyboard.res;

import com.aris.launcher.red2.R;

/** The drawable resource ids that this code reads, taken from the generated R. */
public final class Drawables {
    /**
     * Each constant is copied from the generated R. Renaming or removing a drawable breaks the
     * matching line here.
     */
    public static final int ic_backspace = R.drawable.ic_backspace;
    public static final int ic_down = R.drawable.ic_down;
    public static final int ic_p_theme_wtf = R.drawable.ic_p_theme_wtf;
    public static final int ic_theme_white = R.drawable.ic_theme_white;
    public static final int ic_up = R.drawable.ic_up;

    private Drawables() {
    }
}
