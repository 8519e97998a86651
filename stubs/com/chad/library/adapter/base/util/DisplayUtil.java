/*
 * Stand-in for the DisplayUtil the app imports from com.chad.library.adapter.base.util
 * (BaseRecyclerViewAdapterHelper, not served by any registry here).
 */
package com.chad.library.adapter.base.util;

import android.content.Context;

public class DisplayUtil {
    /** Pixels for dp at the screen's density, e.g. 2dp at density 3 gives 6. */
    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }
}
