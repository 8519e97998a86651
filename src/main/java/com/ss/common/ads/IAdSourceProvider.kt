package com.ss.common.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** One ad of a slot: init with the ad unit id, load, then createView once it has loaded. */
interface IAdSourceProvider {

    fun init(context: Context, id: String)

    fun setListener(listener: Listener)

    fun load()

    /** The loaded ad as a view for parent; style picks its layout. */
    fun createView(context: Context, parent: ViewGroup, style: Int, onImpression: () -> Unit): View

    fun destroy()

    interface Listener {
        fun onError(source: IAdSourceProvider?, error: String?)
        fun onAdLoaded(source: IAdSourceProvider?)
    }
}
