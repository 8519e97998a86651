/* Stand-in for the AppLovin MAX SDK (com.applovin, not served by any registry here): hears the revenue of a shown ad (never, here). */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
