/* Stand-in for the AppLovin MAX SDK (com.applovin, not served by any registry here): a served ad. No ad is ever served here, so nothing makes one. */
package com.applovin.mediation;

public interface MaxAd {
}
