/* Stand-in for the AppLovin MAX SDK (com.applovin, not served by any registry here): hears a banner view. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
