/* Stand-in for the AppLovin MAX SDK (com.applovin, not served by any registry here): ad formats and their sizes. */
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);

    private final int heightDp;

    private MaxAdFormat(int heightDp) {
        this.heightDp = heightDp;
    }

    /** The size in dp an adaptive ad of this format takes on this device. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        // The height is always 50 dp here, while the SDK's adaptive banner height grows with
        // screen width.
        return new AppLovinSdkUtils.Size(context.getResources().getConfiguration().screenWidthDp, heightDp);
    }
}
