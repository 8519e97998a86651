package com.ss.common.ads

/** Steps of a reward from a survey (the Pollfish agent's form). */
interface RewardListener {
    fun onReward(amount: Int)
    fun onClosed()
    fun onLoaded()
    fun onError(code: Int)
    fun onOpened()
}
