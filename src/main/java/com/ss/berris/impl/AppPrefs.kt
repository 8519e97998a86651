/*
 * Stores and reads the app's persistent user state in the private SharedPreferences file
 * "berris_pref": wallpapers per package, reward points, purchase and premium flags, and timestamps
 * for ads, promotions, pushes and theme checks. Every write goes through apply(), and every read
 * supplies a default, so a missing key reads as 0, false, an empty string or null. The premium
 * checks build on each other: isPaidUser combines the stored paid flags with isPremiumVip,
 * isEntitled adds the invitation and redeem-code flags, and isAdRemoved adds points, remote config
 * and a free-trial window on top of isEntitled. The trial window is measured from the
 * installedTime that consumeFirstInstall records, so that method must run once before the trial
 * check can pass.
 */
package com.ss.berris.impl

import android.content.Context
import analytics.RemoteConfig
import com.ss.common.Logger

class AppPrefs(private val context: Context) {

    private val prefs = context.getSharedPreferences("berris_pref", Context.MODE_PRIVATE)

    fun clearWallpaper(pkg: String) {
        // Wallpapers are keyed per package as "wpp_<package>", so each package keeps its own
        // value.
        prefs.edit().remove("wpp_$pkg").apply()
    }

    fun setWallpaper(pkg: String, value: String) {
        prefs.edit().putString("wpp_$pkg", value).apply()
    }

    /**
     * Defaults to this app's own package when no package is given.
     */
    fun getWallpaper(pkg: String = context.packageName): String? {
        return prefs.getString("wpp_$pkg", null)
    }

    ///////////points
    fun getPoints(): Int {
        return prefs.getInt("points", 0)
    }

    /**
     * The stored total is clamped at 0, so subtracting 8 from 5 stores 0. Any call, including one
     * with a negative amount, also stamps lastRewardVideoWatchMs, which getLastRewardVideoWatchMs
     * returns.
     */
    fun addPoints(points: Int): Int {
        val total = getPoints() + points
        prefs.edit().putInt("points", Math.max(0, total))
            .putLong("lastRewardVideoWatchMs", System.currentTimeMillis())
            .apply()

        return total
    }

    fun addWatchedAdCount(step: Int): Int {
        val total = getWatchedAdCount() + step
        prefs.edit().putInt("watchedAdCount", total).apply()
        return total
    }

    fun getWatchedAdCount(): Int {
        return prefs.getInt("watchedAdCount", 0)
    }

    fun hasAttemptedPurchase(): Boolean {
        return prefs.getBoolean("hasAttemptPurchase", false)
    }

    fun setHasAttemptPurchase(flag: Boolean) {
        prefs.edit().putBoolean("hasAttemptPurchase", flag).apply()
    }

    /**
     * Items are stored as one string, with each entry preceded by ";", for example ";a;b". The
     * value is empty when nothing has been unlocked.
     */
    fun getUnlockedItems(): String {
        return prefs.getString("unlockedItems", "") ?: ""
    }

    fun addUnlockedItem(it: String):String {
        val unlockedItems = getUnlockedItems()
        // Each entry is stored with a leading ";", so an entry already present makes this return
        // the stored string unchanged, without writing.
        if (unlockedItems.contains(";$it")) {
            return unlockedItems
        }
        val next = unlockedItems + ";" + it
        prefs.edit().putString("unlockedItems", next).apply()
        return next
    }

    private fun hasRedeemCode(): Boolean {
        return prefs.contains("redeemCode")
    }

    val isPremiumByInvited: Boolean
        get() = prefs.getBoolean("isPremiumByInvited", false)

    val isPremiumByInviting: Boolean
        get() = prefs.getBoolean("isPremiumByInviting", false)

    /**
     * The threshold is read from remote config under goldToPremium on each call.
     */
    fun hasEnoughPoints(): Boolean {
        return getPoints() >= RemoteConfig().getInt(RemoteConfig.goldToPremium)
    }

    /**
     * Because && binds tighter than ||, hasRedeemCode() && alwaysAllowed() is evaluated as one
     * term. alwaysAllowed() returns true, so that term amounts to hasRedeemCode().
     */
    fun isEntitled(): Boolean {
        return isPaidUser || isPremiumByInvited || isPremiumByInviting || hasRedeemCode() && alwaysAllowed()
    }

    private fun alwaysAllowed(): Boolean {
        return true
    }

    fun isPremium() = isEntitled()

    /** The one-time "you became premium" dialog was shown. */
    fun isBecomePremiumDisplayed() = prefs.getBoolean("becomePremiumDisplayed", false)

    fun setBecomePremiumDisplayed(displayed: Boolean) {
        prefs.edit().putBoolean("becomePremiumDisplayed", displayed).apply()
    }

    /** When the free-theme offer was last shown (0: never). */
    fun getThemeFreeDisplayTime() = prefs.getLong("themeFreeDisplayTime", 0)

    fun updateThemeFreeDisplayTime() {
        prefs.edit().putLong("themeFreeDisplayTime", System.currentTimeMillis()).apply()
    }

    val isPremium2: Boolean
        get() = prefs.getBoolean("isPremium2", false)

    fun isPremiumVip(): Boolean {
        return AdClassNames.isProVersion() || prefs.getBoolean("isPremiumVIP", false)
    }

    /**
     * Reads isPremium and isPremium2 directly, then falls back to isPremiumVip, which is also true
     * for the pro build.
     */
    val isPaidUser: Boolean
        get() = prefs.getBoolean("isPremium", false)
                || prefs.getBoolean("isPremium2", false)
                || isPremiumVip()

    fun setPremiumVip(enabled: Boolean) {
        prefs.edit().putBoolean("isPremiumVIP", enabled).apply()
    }

    fun isPolicyAgreed(): Boolean {
        return prefs.getBoolean("isPolicyAgreed", false)
    }

    fun setPolicyAgreed() {
        prefs.edit().putBoolean("isPolicyAgreed", true).apply()
    }

    /**
     * Stays true for 24 hours (86,400,000 ms) after markWidgetUnlocked. When the key was never set
     * the stored time is 0, so the gap is the whole epoch time and the result is false.
     */
    val isWidgetUnlocked: Boolean
        get() = System.currentTimeMillis() - prefs.getLong("unlockWidget4Free", 0) <= 24 * 60 * 60 * 1000

    fun markWidgetUnlocked() {
        prefs.edit().putLong("unlockWidget4Free", System.currentTimeMillis()).apply()
    }

    fun setUnlockWidgetIfDefaultLauncherSet(why: Boolean) {
        prefs.edit().putBoolean("unlockWidgetIfDefaultLauncherSet", why).apply()
    }

    /**
     * Clears the update flag so that later updateNotificationIcon calls stop incrementing, then
     * returns the stored index.
     */
    fun consumeNotificationIcon(): Int {
        prefs.edit().putBoolean("shouldUpdateNotificationIcon", false).apply()
        return prefs.getInt("notificationIcon", 0)
    }

    /**
     * The flag defaults to true and the index defaults to -1, so the first call stores and returns
     * 0, and the next returns 1. Once consumeNotificationIcon clears the flag, the stored value is
     * returned unchanged. With no stored index it is returned as max(0, -1) = 0.
     */
    fun updateNotificationIcon(): Int {
        val plus = if (prefs.getBoolean("shouldUpdateNotificationIcon", true)) 1 else 0
        val newValue = prefs.getInt("notificationIcon", -1) + plus
        if (plus == 1) {
            prefs.edit().putInt("notificationIcon", newValue).apply()
        }

        return Math.max(0, newValue)
    }

    fun getOriginal(): String? {
        return prefs.getString("original", null)
    }

    /**
     * Alternates the stored value between 0 and 1 and returns the value from before the flip. The
     * first call for a name returns 0 and stores 1, and the second returns 1 and stores 0.
     */
    fun toggleTypeFor(name: String): Int {
        val tam = "last_${name}_type"
        val value = prefs.getInt(tam, 0)
        val next = (value + 1) % 2
        prefs.edit().putInt(tam, next).apply()
        return value
    }


    fun getInstalledTime(): Long {
        return prefs.getLong("installedTime", 0)
    }

    fun getLastRewardVideoWatchMs(): Long {
        return prefs.getLong("lastRewardVideoWatchMs", 0)
    }

    /**
     * On the first call it fixes the end at now + 4 h 12 min + 30 s, that is now + 15,150,000 ms,
     * and persists it. Every later call returns that same stored time, so the deadline does not
     * restart.
     */
    fun getPromotionEndTime(): Long {
        val endTime = prefs.getLong("promotion_end_time", 0)
        if (endTime == 0L) {
            val end = System.currentTimeMillis() + 4L * 60 * 60 * 1000 + 12 * 60 * 1000
            prefs.edit().putLong("promotion_end_time", end + 30000).apply()
            return end + 30000
        }
        return endTime
    }

    val isAlarmDisabled: Boolean
        get() = prefs.getBoolean("isXAlarmDisabled", false)

    fun disableAlarm() {
        prefs.edit().putBoolean("isXAlarmDisabled", true).apply()
    }

    fun setLastInterstitialTime(placement: Int, value: Long) {
        prefs.edit().putLong("last_displayed_interstitial_$placement", value).apply()
    }

    fun getLastInterstitialTime(placement: Int): Long {
        return prefs.getLong("last_displayed_interstitial_$placement", 0)
    }

    ////////////push
    fun updateReceivePushTime() {
        prefs.edit().putLong("receivePushTime", System.currentTimeMillis()).apply()
    }

    fun getReceivePushTime(): Long {
        return prefs.getLong("receivePushTime", 0)
    }

    fun updateThemesCheckTime() {
        prefs.edit().putLong("lastThemesCheckTime", System.currentTimeMillis()).apply()
    }

    fun getLastThemesCheckTime(): Long {
        return prefs.getLong("lastThemesCheckTime", 0)
    }

    fun getDisplayedThemeIds(pick: Int): String {
        return prefs.getString("displayedThemeIds$pick", "") ?: ""
    }

    fun setDisplayedThemeIds(picked: Int, ids: String) {
        prefs.edit().putString("displayedThemeIds$picked", ids).apply()
    }

    fun getClickedThemeIds(): String {
        return prefs.getString("clickedThemeIds", "") ?: ""
    }

    /**
     * A null id is ignored. Otherwise ";id" is appended without checking for an existing entry, so
     * clicking the same theme twice stores it twice.
     */
    fun addClickedThemeId(themeId: Int?) {
        themeId ?: return
        prefs.edit().putString("clickedThemeIds", "${getClickedThemeIds()};$themeId").apply()
    }

    val isAdRemoved: Boolean
        get() {
            // Each branch below returns on its own, and the order of the checks decides the
            // result.
            val mIsConfigRetrieved = RemoteConfig.getInstance().getBoolean(RemoteConfig.hasReceivedRemoteConfig)

            Logger.d("bPref", "has received config:$mIsConfigRetrieved")

            // until the remote config has arrived, show no ads
            if (AdClassNames.isProVersion() && !mIsConfigRetrieved) {
                return true
            }

            // For a non-pro build, ads are removed only for entitled users or users with enough
            // points.
            if (!AdClassNames.isProVersion()) {
                val isVIP = isEntitled() || hasEnoughPoints()
                Logger.d("bPref", "not pro -> " + isVIP)
                return isVIP
            } else {
                // The remote flag key joins proConfigurable, "_" and the app variant, so each
                // variant can be enabled separately.
                val key = RemoteConfig.proConfigurable + "_" + AdClassNames.getVariant(context)
                val isVIP = RemoteConfig.getInstance().getBoolean(key)
                var allow = isEntitled() || hasEnoughPoints() || isVIP
                Logger.d("bPref", key + " -> " + isVIP)

                if (!allow) {
                    val howMuchTime = RemoteConfig.getInstance().getInt(RemoteConfig.freeTrailMin)
                    val now = System.currentTimeMillis()
                    val installed = getInstalledTime()
                    // This is whole minutes since install. For example, an install 90 minutes ago
                    // with freeTrailMin 120 gives 90 < 120, so ads stay removed. If
                    // consumeFirstInstall never ran, installedTime is 0, the gap is huge and the
                    // trial fails.
                    val gap = (now - installed) / 60000

                    Logger.d("bPref", "free trail:$gap, $howMuchTime")

                    allow = gap < howMuchTime
                }

                return allow
            }
        }

    /**
     * Returns true only on the first call ever, which is also when installedTime, used by the
     * free-trial check, is recorded.
     */
    fun consumeFirstInstall(): Boolean {
        val first = prefs.getBoolean("firstInstalled", true)
        if (first) {
            prefs.edit().putBoolean("firstInstalled", false)
                .putLong("installedTime", System.currentTimeMillis())
                .apply()
        }
        return first
    }

    fun setConfigAvailable(re: Boolean) {
        prefs.edit().putBoolean("isConfigAvailable", re).apply()
    }

    /**
     * Returns true the first time it is called for a given key and false after that. It writes
     * false on every call.
     */
    fun consumeFirstTimeWith(using: String): Boolean {
        val firstTime = prefs.getBoolean("isFirstTimeWith$using", true)
        prefs.edit().putBoolean("isFirstTimeWith$using", false).apply()
        return firstTime
    }

}
