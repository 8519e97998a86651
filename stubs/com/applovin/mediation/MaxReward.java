/* Stand-in for the AppLovin MAX SDK (com.applovin, not served by any registry here): the reward of a rewarded ad. No ad is ever served here, so nothing makes one. */
package com.applovin.mediation;

public interface MaxReward {
}
