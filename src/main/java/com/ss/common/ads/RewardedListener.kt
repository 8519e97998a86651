package com.ss.common.ads

/** Steps of a rewarded ad (the AppLovin agent's form). */
interface RewardedListener {
    fun onLoaded()
    fun onFailed(code: Int)
    fun onClosed()
    fun onStarted()
    fun onCompleted()
    fun onRewarded(amount: Int)
}
