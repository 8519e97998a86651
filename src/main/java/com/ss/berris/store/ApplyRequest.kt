package com.ss.berris.store

import android.app.Activity
import com.ss.berris.ads.AdSlots
import com.ss.common.ads.AdsFactory
import com.ss.common.ads.InterstitialAd
import indi.shinado.piping.bridge.IConfigBridge

/**
 * Applies a store item for free. With an ad, the item is applied once an interstitial has been
 * shown and closed; when none loads or shows, nothing was applied: NONE. Without, it is APPLIED.
 */
class ApplyRequest(private val activity: Activity, private val from: String, private val previewUrl: String) {

    fun execute(then: (IConfigBridge.Status) -> Unit) = request(true, then)

    fun request(withAd: Boolean, then: (IConfigBridge.Status) -> Unit) {
        // Without an ad, the item is applied at once.
        if (!withAd) return then(IConfigBridge.Status.APPLIED)
        // With no interstitial available, the result is NONE and nothing is applied.
        val ad = AdsFactory.createInterstitial() ?: return then(IConfigBridge.Status.NONE)
        ad.load(activity, AdSlots.getAdId(activity, AdSlots.getInterstitialSlot()))
        ad.setListener(object : InterstitialAd.LoadCallback {
            override fun onLoaded(ad: InterstitialAd) {
                val shown = ad.show(object : InterstitialAd.ShowCallback {
                    override fun onShown(ad: InterstitialAd) {}
                    override fun onClicked(ad: InterstitialAd) {}
                    override fun onDismissed() {
                        // The ad is destroyed before then runs, so it is released whatever then
                        // does.
                        ad.destroy()
                        then(IConfigBridge.Status.APPLIED)
                    }
                })
                // If the ad was not displayed, no dismissal will apply the item, so NONE is sent
                // now.
                if (shown != InterstitialAd.codes.displayed()) then(IConfigBridge.Status.NONE)
            }

            // A failed load also gives NONE.
            override fun onFailed(message: String) = then(IConfigBridge.Status.NONE)
        })
    }
}
