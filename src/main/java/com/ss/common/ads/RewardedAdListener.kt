package com.ss.common.ads

/** Steps of a rewarded video, as the points screen follows them. */
interface RewardedAdListener {
    fun onRewarded(amount: Int)
    fun onRewardedVideoStarted()
    fun onRewardedVideoCompleted()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
    fun onRewardedVideoAdClosed()
}
