/* Stand-in for the AppLovin MAX SDK (com.applovin, not served by any registry here): the view a native ad is bound into, by the ids its binder names. No ad binds here. */
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Activity activity) {
        // Unlike the SDK view, this does not inflate the binder's layout, so it has no children.
        super(activity);
    }
}
