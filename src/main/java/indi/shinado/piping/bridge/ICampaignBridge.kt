package indi.shinado.piping.bridge

import android.view.ViewGroup

/** The host's campaign banners: fills parent with the campaign under key. */
interface ICampaignBridge {

    /**
     * Nothing is returned, and the outcome comes only through the three callbacks.
     */
    fun displayCampaign(parent: ViewGroup, key: String, from: String, index: Int,
                        onSucceed: () -> Unit, onFailed: () -> Unit, onClicked: () -> Unit)
}
