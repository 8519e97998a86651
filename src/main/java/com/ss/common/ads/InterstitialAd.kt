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
     * Fixed result values: ok is 0, error -1, cancel -2. The fields are private, so they are read
     * only through the getters.
     */
    companion object ResultCodes {
        private val errorCode = -1
        private val cancelCode = -2
        private val okCode = 0

        fun getErrorCode() = errorCode

        fun getCancelCode() = cancelCode

        fun getOkCode() = okCode
    }

}
