/*
 * Builds ad objects from class names supplied by AdClassNames. The banner, interstitial, agent and
 * rewarded methods load that class by reflection, create it and cast it to the expected interface,
 * and return null on any failure. The drawer ad is instead an inline object that never produces an
 * ad.
 */
package com.ss.common.ads

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.ss.berris.impl.AdClassNames

class AdsFactory {

    companion object {

        fun createBannerAgent(): BannerAdsAgent? {
            val agent = AdClassNames.banner()
            return try {
                // Class.newInstance needs an accessible no-argument constructor; a missing class,
                // a failed construction or a wrong type all end in the catch.
                Class.forName(agent).newInstance() as BannerAdsAgent
            } catch (e: Exception) {
                // Only the banner path logs its failure; the other factories return null silently.
                Log.e("Banner", "$agent not found")
                null
            }
        }

        fun createInterstitial(): InterstitialAd? {
            val agent = AdClassNames.interstitial()
            return try {
                Class.forName(agent).newInstance() as InterstitialAd
            } catch (e: Exception) {
                null
            }
        }

        fun createAdsAgent(): AdsAgent? {
            val agent = AdClassNames.adsAgent()
            return try {
                Class.forName(agent).newInstance() as AdsAgent
            } catch (e: Exception) {
                null
            }
        }

        /** The drawer banner ad. Ads are a stand-in here: it loads nothing and reports no fill. */
        fun createDrawerAd(): IAdSourceProvider? = object : IAdSourceProvider {
            private var listener: IAdSourceProvider.Listener? = null

            override fun init(context: Context, id: String) {}

            override fun setListener(listener: IAdSourceProvider.Listener) {
                this.listener = listener
            }

            override fun load() {
                // The error reaches only a listener set before load(); a listener set afterwards
                // is never called back.
                listener?.onError(this, "no fill")
            }

            // The view is empty and onImpression is never invoked.
            override fun createView(context: Context, parent: ViewGroup, style: Int, onImpression: () -> Unit): View = View(context)

            override fun destroy() {}
        }

        fun createRewardedAd(): RewardedAd? {
            val rewarded = AdClassNames.rewarded()
            return try {
                Class.forName(rewarded).newInstance() as RewardedAd
            } catch (e: Exception) {
                null
            }
        }

    }
}
