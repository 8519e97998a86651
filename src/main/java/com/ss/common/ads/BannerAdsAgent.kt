package com.ss.common.ads

import android.content.Context
import android.view.View

/**
 * A banner ad agent that AdsFactory creates by name. Agents implement one of the two set-up forms
 * (init with Listener, or initialize with AdListener); the other does nothing.
 */
interface BannerAdsAgent {

    /**
     * init forwards to initialize, so agents of either form can be set up through init.
     */
    fun init(context: Context, id: String) = initialize(context, id)

    fun initialize(context: Context, id: String) {}

    fun load()

    /**
     * Both setListener defaults do nothing. An agent overrides the one for its form, and a
     * listener of the other type is ignored.
     */
    fun setListener(listener: Listener?) {}

    fun setListener(adListener: AdListener?) {}

    /** The loaded banner, or null when there is none. */
    fun display(context: Context, onImpression: () -> Unit): View?

    fun destroy()

    interface Listener {
        fun onLoaded(agent: BannerAdsAgent)
        fun onFailed(agent: BannerAdsAgent, error: String?)
        fun onClicked(agent: BannerAdsAgent)
    }

    interface AdListener {
        fun onLoaded(agent: BannerAdsAgent)
        fun onFailed(agent: BannerAdsAgent, error: String)
    }
}
