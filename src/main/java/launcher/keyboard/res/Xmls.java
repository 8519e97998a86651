package launcher.keyboard.res;

import com.aris.launcher.red2.R;

/** The xml resource ids that this code reads, taken from the generated R. */
public final class Xmls {
    /**
     * Copied from the generated R. Renaming a keyboard xml breaks this line.
     */
    public static final int keyboard_qwerty = R.xml.keyboard_qwerty;
    public static final int keyboard_symbols = R.xml.keyboard_symbols;

    private Xmls() {
    }
}
