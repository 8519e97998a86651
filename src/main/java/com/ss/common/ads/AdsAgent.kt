package com.ss.common.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** A native ad agent that AdsFactory creates by name: initialize, load, then display once loaded. */
interface AdsAgent {

    fun initialize(context: Context, id: String)

    fun load()

    /**
     * Call this only on a loaded agent, after onLoaded; onImpression is passed through for the
     * impression.
     */
    fun display(context: Context, group: ViewGroup, index: Int, onImpression: () -> Unit): View

    fun destroy()

    fun setListener(adListener: AdListener?)

    fun onViewAttached(view: View, index: Int)

    interface AdListener {
        fun onLoaded(agent: AdsAgent)
        fun onFailed(agent: AdsAgent, error: String)
    }
}
