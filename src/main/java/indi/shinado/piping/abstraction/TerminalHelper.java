package indi.shinado.piping.abstraction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the host's screens. The host's terminal activity (TerminalActivity) shows the fragment of
 * the given id (1 settings, 2 themes, 3 instant runs); theme holds its look flags (e.g. 0x100010:
 * no toolbar), as TerminalActivity2 reads them from the "theme" extra.
 */
public class TerminalHelper {

    private static final String TERMINAL_ACTIVITY = "com.ss.berris.terminal.TerminalActivity";

    public static void go(Context context, int id, int theme) {
        go(context, null, id, null, theme);
    }

    /** activity: the terminal activity class to start, null for the host's own; args are added as extras. */
    public static void go(Context context, Class<?> activity, int id, Bundle args, int theme) {
        Intent intent = new Intent();
        if (activity != null) intent.setClass(context, activity);
        else intent.setClassName(context, TERMINAL_ACTIVITY);
        // The id is sent as a string, not an int.
        intent.putExtra("fragment", String.valueOf(id));
        intent.putExtra("theme", theme);
        // args are added last, so a "fragment" or "theme" key in them overrides the two values
        // above.
        if (args != null) intent.putExtras(args);
        context.startActivity(intent);
    }
}
