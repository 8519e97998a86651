package com.ss.berris.ads

import analytics.RemoteConfig
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.AppPrefs
import com.ss.common.Logger

/**
 * Policy class that determines whether interstitial ads of a given type are available
 * to be shown based on the user's premium status, configuration intervals, and cooldowns.
 */
class InterstitialAdPolicy {
    companion object {
        /**
         * Checks if an ad of the specified [type] is currently available to be displayed.
         * An ad is considered available if it hasn't been shown recently (based on cooldown),
         * the user is not premium, and it is explicitly enabled.
         *
         * @param bPref preference storage reader
         * @param type the internal ad slot id
         * @return true if ready, false otherwise
         */
        fun isInterstitialAvailable(bPref: AppPrefs, type: Int): Boolean {
            // The global disable wins over every other check, and no config or prefs are read
            // then.
            if (AdClassNames.isAdsDisabled()) return false
            val remoteConfig = RemoteConfig()
            val lastDisplayTime = bPref.getLastInterstitialTime(type).run {
                // Never shown on the default slot: treat it as shown one freeze period ago
                if (this == 0L && type == AdSlots.getDefaultSlot()) System.currentTimeMillis() - remoteConfig.getInt(
                    RemoteConfig.resumeAdFreezeMinute
                ) * 60000L
                else this
            }

            // Whole minutes, truncated: an elapsed time of 119,999 ms counts as 1.
            val currentLength = (System.currentTimeMillis() - lastDisplayTime) / (1000 * 60)
            val interval = AdSlots.getAdNetworkType(type)
            val isPremiumUser = bPref.isAdRemoved
            val isEnabled = AdSlots.isSlotEnabled(type)
            // The interval is in minutes, and reaching it exactly counts as available. A
            // non-default slot never shown has time 0, so its elapsed time is huge and only
            // premium status or a disabled slot blocks it.
            val available = !isPremiumUser && isEnabled && currentLength >= interval

            Logger.d(
                "Interstitial",
                "ad available: isPremium[${isPremiumUser}], type[${type}], enabled[${isEnabled}], length[${currentLength}], interval[${interval}] -> ${available}"
            )
            return available
        }
    }
}
