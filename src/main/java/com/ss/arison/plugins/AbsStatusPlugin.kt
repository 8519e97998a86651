/*
 * Drives a status panel from two sources: a battery broadcast receiver and a once-a-second ticker
 * posted on the main thread. Each source reads its value once and fans it out to several no-op
 * hooks, which a panel overrides under whichever name it uses. The ticker also checks memory every
 * third tick and keeps a warning latch, so the warning hooks fire once each time use crosses 80%.
 * onStartup creates both sources; onDestroy removes them, and the started flag keeps them
 * registered at most once.
 */
package com.ss.arison.plugins

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A status panel: from its start it is fed the battery (as it changes), the time ("HH:mm:ss",
 * every second), the date ("dd MMM yyyy", when the day changes) and the memory use (every 3
 * seconds, with a warning over 80% while isEnabled()). The plugins take each value under one of
 * several names; the hooks do nothing unless overridden.
 */
abstract class AbsStatusPlugin(context: Context, console: Console, container: ViewGroup?) :
    PluginController(context, console, container) {

    /**
     * Main-looper handler, so the ticker and every hook it calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Locale.ENGLISH keeps the month names and digits the same whatever the device locale.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    /**
     * Starts empty, so the first tick always delivers the date.
     */
    private var date = ""
    private var ticks = 0
    /**
     * Latch: true from the check that shows the warning until the check that finds memory back
     * under the threshold.
     */
    private var warning = false
    private var started = false

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // Level is scaled to percent: level 45 of scale 50 gives 90. A non-positive scale
            // leaves the raw level, and a missing level reads as 0.
            val percent = if (scale <= 0) level else level * 100 / scale
            setPercent(percent)
            onBatteryChanged(percent)
            setProgress(percent)
            setBatteryPercent(percent)
            updateBattery(percent)
            updateBatteryPercent(percent)
            // A missing extra or any status other than these four reads as UNKNOWN.
            val status = when (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)) {
                BatteryManager.BATTERY_STATUS_CHARGING -> "CHARGING"
                BatteryManager.BATTERY_STATUS_FULL -> "FULL"
                BatteryManager.BATTERY_STATUS_DISCHARGING -> "DISCHARGING"
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "NOT CHARGING"
                else -> "UNKNOWN"
            }
            setStatus(status)
            updateStatus(status)
        }
    }

    private val ticker = object : Runnable {
        override fun run() {
            // While paused, the hooks are skipped but the runnable still reschedules itself, so
            // updates resume on the next second.
            if (!isPaused) {
                val now = Date()
                val time = timeFormat.format(now)
                setTime(time)
                onTimeChanged(time)
                updateTime(time)
                resetTime(time)
                val today = dateFormat.format(now)
                // After the first tick, the date hooks fire only when the formatted day differs
                // from the stored one.
                if (today != date) {
                    date = today
                    setDate(today)
                    onDateChanged(today)
                    updateDate(today)
                }
                // ticks grows only on unpaused ticks. Checks run at counts 0, 3, 6 and so on, so
                // memory is checked on the first tick and then every third second.
                if (ticks++ % 3 == 0) checkMemory()
            }
            handler.postDelayed(this, 1000L)
        }
    }

    /**
     * Delegates to onCreateView, which gives a plain empty View unless overridden.
     */
    override fun createView(container: ViewGroup): View = onCreateView(container)

    /** The view, for the panels that build it under this name. */
    open fun onCreateView(parent: ViewGroup): View = View(hostContext)

    override fun onStartup() {
        super.onStartup()
        // Guards against a second registration and a second ticker chain, which would fire the
        // time hooks twice a second.
        if (!started) {
            started = true
            // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state
            // right after registering.
            hostContext.registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            handler.post(ticker)
        }
        // onShow and refreshValues run on every startup, even when the sources were already
        // running.
        onShow()
        refreshValues()
    }

    override fun onPause() {
        super.onPause()
        onStop()
        onVisibilityChanged(false)
    }

    override fun onResume() {
        super.onResume()
        onVisibilityChanged(true)
        // Values are refreshed on resume only once the sources have been started.
        if (started) refreshValues()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback on this handler, which stops the ticker.
        handler.removeCallbacksAndMessages(null)
        // Unregistering a receiver that was never registered throws, hence the check. Resetting
        // started lets a later onStartup register again.
        if (started) hostContext.unregisterReceiver(batteryReceiver)
        started = false
    }

    private fun checkMemory() {
        val percent = getMemoryPercent()
        // isEnabled() is false unless overridden, so by default high is never true and no warning
        // is shown.
        val high = isEnabled() && percent >= 80
        if (high && !warning) {
            warning = true
            showWarning()
            onMemoryWarning()
        }
        // reset is true only on the one check where memory falls back under 80% after a warning.
        val reset = warning && !high
        if (reset) warning = false
        // updatePercent and hideWarning run on every check, with normal false while use is at or
        // above the threshold.
        updatePercent(percent, !high)
        onMemoryChanged(percent, reset)
        hideWarning(percent, !high)
    }

    /** Memory in use, in percent. */
    fun getMemoryPercent(): Int {
        val am = hostContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        // Computed in Long before narrowing: 4 GB total with 1 GB available gives 75. A
        // non-positive total gives 0 instead of dividing by zero.
        return if (info.totalMem <= 0) 0 else ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
    }

    fun getMemoryUsage(): Int = getMemoryPercent()

    /** External storage in use, in percent. */
    fun getStoragePercent(): Int {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        // Same formula over the external storage volume; a non-positive total gives 0.
        return if (stat.totalBytes <= 0) 0 else ((stat.totalBytes - stat.availableBytes) * 100 / stat.totalBytes).toInt()
    }

    fun getStorageUsage(): Int = getStoragePercent()

    /** Stops the apps running in the background, then reads the memory again. */
    fun cleanMemory() {
        val am = hostContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The host's own package is skipped so the app does not stop itself. Null process or
        // package lists are skipped too.
        am.runningAppProcesses?.forEach { process ->
            process.pkgList?.filter { it != hostContext.packageName }?.forEach { am.killBackgroundProcesses(it) }
        }
        // Memory is re-read at once, so the panel and the warning latch show the result.
        checkMemory()
    }

    /**
     * The default ignores fromWarning and cleans memory either way.
     */
    open fun onMemoryClick(fromWarning: Boolean = false) {
        cleanMemory()
    }

    fun getThemedContext(): Context = hostContext

    /** Started, not destroyed and in view. */
    fun isRunning(): Boolean = isVisible && started

    fun isActive(): Boolean = isRunning()

    /**
     * Off by default, which turns off the memory warning.
     */
    open fun isEnabled(): Boolean = false

    open fun isTitleVisible(): Boolean = true

    open fun isAnimatedPlugin(): Boolean = false

    open fun onShow() {}

    open fun onStop() {}

    open fun refreshValues() {}

    open fun onVisibilityChanged(visible: Boolean) {}

    open fun setPercent(percent: Int) {}

    open fun onBatteryChanged(percent: Int) {}

    open fun setProgress(percent: Int) {}

    open fun setBatteryPercent(percent: Int) {}

    open fun updateBattery(percent: Int) {}

    open fun updateBatteryPercent(percent: Int) {}

    open fun setStatus(status: String) {}

    open fun updateStatus(status: String) {}

    open fun setTime(time: String) {}

    open fun onTimeChanged(time: String) {}

    open fun updateTime(time: String) {}

    open fun resetTime(time: String) {}

    open fun setDate(time: String) {}

    open fun onDateChanged(time: String) {}

    open fun updateDate(date: String) {}

    open fun showWarning() {}

    open fun onMemoryWarning() {}

    open fun updatePercent(percent: Int, normal: Boolean) {}

    open fun onMemoryChanged(percent: Int, reset: Boolean) {}

    open fun hideWarning(percent: Int, normal: Boolean) {}
}
