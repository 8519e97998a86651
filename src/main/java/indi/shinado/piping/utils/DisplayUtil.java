package indi.shinado.piping.utils;

import android.content.Context;

public class DisplayUtil {

    /** dp to pixels on this screen; callers round it themselves where they need an int. */
    public static float dip2px(Context context, float dp) {
        // For example, 8 dp at density 2.75 gives 22.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
