/*
 * Converts dp to whole pixels as densityDpi / 160 * dp, truncated: 10 dp at 320 dpi gives 20 px.
 * Each result is kept in a static map keyed by the dp value, so repeat calls skip the context
 * lookup and return the first stored result.
 */
package com.ss.terminal2;

import android.content.Context;

import java.util.HashMap;

public class DensityUtils {

    private static final HashMap<Float, Integer> densityCache = new HashMap<>();
    private static final HashMap<Float, Float> scaledCache = new HashMap<>();

    public static int dpToPx(float dp, Context context){
        if(densityCache.containsKey(dp)){
            return densityCache.get(dp);
        }
        float cd = context.getResources().getDisplayMetrics().densityDpi;
        int result = (int) (cd / 160.0f * dp);
        densityCache.put(dp, result);
        return result;
    }

}
