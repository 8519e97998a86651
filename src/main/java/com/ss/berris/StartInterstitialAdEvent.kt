package com.ss.berris

/** Asks Home for an interstitial: from names the asker, weight is the ad slot. */
class StartInterstitialAdEvent(val from: String, val weight: Int, val showGoPremiumAfterAds: Boolean = false)
