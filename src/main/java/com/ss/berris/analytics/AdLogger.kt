/*
 * Records ad lifecycle events for each ad slot, writing them to Logcat and, when a context is
 * present, to analytics. Every helper sends a slot label and an event value to logEvent. The
 * ByType variants first turn a numeric slot into its label through getAdTypeName. When a slot has
 * no entry in that map, getAdTypeName falls back to the slot number as text.
 */
package com.ss.berris.analytics

import android.content.Context
import com.ss.berris.ads.AdSlots
import com.ss.common.Logger

/**
 * Utility class that provides a unified architecture for tracking and logging advertising-related
 * events, including display, clicks, load status, and failures, to both Logcat and analytics.
 */
class AdLogger(private val context: Context?) {
    /**
     * Labels live in the companion, so callers can resolve slot names without an AdLogger
     * instance.
     */
    companion object {
        /**
         * Both tags are public labels: getAdTypeName uses premiumTag for the main slot and
         * rewardTag for the notification slot.
         */
        val premiumTag = "GoPremiumDialog"
        val rewardTag = "RewardIT"

        /**
         * Maps the internal AdSlots system ID to its human-readable label for analytics.
         */
        fun getAdTypeName(type: Int) = mapOf(
            AdSlots.getMainSlot() to premiumTag,
            AdSlots.getFeedWallpaperSlot() to "gohome",
            AdSlots.getDefaultSlot() to "resume",
            AdSlots.getRewardSlot() to "tutorial",
            AdSlots.getNotificationSlot() to rewardTag,
            AdSlots.getAppOpenSlot() to "ExitInt",
            AdSlots.getGoPremiumSlot() to "apply",
            AdSlots.getLastSlot() to "preview",
            AdSlots.getNativeSlot() to "cpFeedPrv",
            AdSlots.getExitBannerSlot() to "openAd",
            AdSlots.getFeedSlot() to "ArisPage",
            AdSlots.getPremiumAltSlot() to "config",
            AdSlots.getWindowSlot() to "window",
            AdSlots.getBannerSlot() to "banner",
            AdSlots.getSplashSlot() to "cpBanner"
        )[type] ?: type.toString()
    }

    /**
     * For example, if slot 42 has no mapping, this logs "42_succeed" rather than a named label.
     */
    fun logSucceedByType(type: Int) = logSucceed(getAdTypeName(type))
    fun logSucceed(id: String) = logEvent(id, "succeed")

    fun logTriggerByType(type: Int) = logTrigger(getAdTypeName(type))
    fun logTrigger(id: String) = logEvent(id, "trigger")
    fun logValueByType(type: Int, value: String) = logEvent(getAdTypeName(type), value)

    /**
     * This is the central sink. Logcat always gets "<id>_<value>" under the AdLogs tag, while
     * analytics gets event AL6 with id and value as separate fields.
     */
    fun logEvent(id: String, value: String) {
        Logger.d("AdLogs", "${id}_${value}")
        // With a null context the event is logged to Logcat only and nothing reaches analytics.
        context?.let { Analytics.sendEvent(it, "AL6", id, value) }
    }

    fun logCallShowByType(type: Int) = logCallShow(getAdTypeName(type))
    fun logCallShow(id: String) = logEvent(id, "callShow")

    fun logClickByType(type: Int) = logClick(getAdTypeName(type))
    fun logClick(id: String) = logEvent(id, "click")

    fun logDisplayByType(type: Int) = logDisplay(getAdTypeName(type))
    fun logDisplay(id: String) = logEvent(id, "display")

    fun logDisOnResumeByType(type: Int) = logDisOnResume(getAdTypeName(type))
    fun logDisOnResume(id: String) = logEvent(id, "disOnR")

    fun logErrorByType(type: Int, error: String) = logError(getAdTypeName(type), error)
    /**
     * Errors are folded into the value with an "e-" prefix, so error "timeout" on id "banner" logs
     * as "banner_e-timeout".
     */
    fun logError(id: String, error: String) = logEvent(id, "e-${error}")

    fun logForceShowByType(type: Int) = logForceShow(getAdTypeName(type))
    fun logForceShow(id: String) = logEvent(id, "forceShow")

    fun logLoadByType(type: Int) = logLoad(getAdTypeName(type))
    fun logLoad(id: String) = logEvent(id, "load")

    fun logNotAvailableByType(type: Int) = logNotAvailable(getAdTypeName(type))
    fun logNotAvailable(id: String) = logEvent(id, "notAvailable")

    fun logPausedByType(type: Int) = logPaused(getAdTypeName(type))
    fun logPaused(id: String) = logEvent(id, "paused")

    fun logReloadByType(type: Int) = logReload(getAdTypeName(type))
    /**
     * The recorded value is "repload", so analytics queries for reloads must match that exact
     * string.
     */
    fun logReload(id: String) = logEvent(id, "repload")

    fun logRestoreFailedByType(type: Int) = logRestoreFailed(getAdTypeName(type))
    fun logRestoreFailed(id: String) = logEvent(id, "restoreF")
}
