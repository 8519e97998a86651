package com.ss.common.ads

import android.content.Context

interface InterstitialAd {

    fun setListener(listener: LoadCallback?)

    fun load(context: Context, code: String)

    fun isReady(): Boolean

    fun show(callback: ShowCallback?): Int

    fun destroy()

    /** show() for a caller that follows the close, the click and the display. */
    fun display(callback: DisplayCallback): Int = show(object : ShowCallback {
        override fun onShown(ad: InterstitialAd) = callback.onAdShown(ad)
        override fun onDismissed() = callback.onClosed()
        override fun onClicked(ad: InterstitialAd) = callback.onAdClicked(ad)
    })

    interface DisplayCallback {
        fun onClosed()
        fun onAdClicked(ad: InterstitialAd)
        fun onAdShown(ad: InterstitialAd)
    }

    interface ShowCallback {
        fun onShown(ad: InterstitialAd)
        fun onDismissed()
        fun onClicked(ad: InterstitialAd)
    }

    interface LoadCallback {
        fun onLoaded(ad: InterstitialAd)
        fun onFailed(message: String)

        /** The show() results, as the agents name them. */
        companion object {
            fun resultShown() = displayed()
            fun resultNotReady() = notReady()
            fun resultFailed() = error()
        }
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
