package com.ss.common.ads

/** Steps of a rewarded ad in a waterfall of ad units. */
interface RewardedCallback {
    fun onLoaded()
    fun onShowFailed(code: Int)
    fun onShown()
    fun onLoadFailed(code: Int)
    fun onClicked()
    fun onRewarded()
    fun onDismissed()
}
