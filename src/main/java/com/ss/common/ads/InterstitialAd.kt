package com.ss.common.ads

import android.content.Context

interface InterstitialAd {

    fun setListener(listener: LoadCallback)

    fun load(context: Context, code: String)

    fun isReady(): Boolean

    fun show(callback: ShowCallback): Int

    fun destroy()

    interface ShowCallback {
        fun onShown(ad: InterstitialAd)
        fun onDismissed()
        fun onClicked(ad: InterstitialAd)
    }

    interface LoadCallback {
        fun onLoaded(ad: InterstitialAd)
        fun onFailed(message: String)
    }

    /**
     * What show() returns: the ad was displayed, failed, was not loaded yet, or a house campaign
     * was shown in its place.
     */
    companion object codes {
        fun displayed() = 0

        fun error() = -1

        fun notReady() = -2

        fun campaign() = -3
    }

}
