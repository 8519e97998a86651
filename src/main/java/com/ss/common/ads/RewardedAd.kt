package com.ss.common.ads

import android.app.Activity
import android.content.Context

/**
 * A rewarded ad that AdsFactory creates by name. Each agent implements the load form of its
 * listener; the other forms report no fill.
 */
interface RewardedAd {

    fun initialize(context: Context) {}

    fun load(context: Context, id: String, listener: RewardedListener?) {
        listener?.onFailed(-1)
    }

    fun load(context: Context, id: String, listener: RewardListener?) {
        listener?.onError(-1)
    }

    fun load(context: Context, ids: String, rewardedCallback: RewardedCallback?) {
        rewardedCallback?.onLoadFailed(-1)
    }

    fun load(activity: Activity, id: String, listener: RewardedAdListener) {
        listener.onRewardedVideoAdFailedToLoad(-1)
    }

    /** False when nothing was ready to show. */
    fun show(): Boolean

    fun destroy(context: Context) {}

    fun close(context: Context) = destroy(context)
}
