/*
 * Renders a terminal-style status panel. Battery and Wi-Fi bars are updated by a broadcast
 * receiver, while memory, storage, a process table and cache usage are filled once at startup. The
 * process table holds up to five real processes from ProcessLister followed by fixed rows with
 * random sizes. One LayoutTerminal2Layout instance is built with the plugin, and createView places
 * it into the inflated container; every update writes into it. onStartup registers the receiver
 * before filling rows, and onDestroy unregisters it. Every bar comes from makeBar and is prefixed
 * with a four-character label that colorTitle highlights.
 */
package com.ss.arison.plugins.imp.terminal2

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginController
import com.ss.common.util.RandomValues
import java.io.IOException
import java.util.Locale

class TerminalPlugin(context: Context, console: Console, group: ViewGroup?)
    : PluginController(context, console, group) {

    private fun isStorageMounted(): Boolean {
        return (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
    }

    /**
     * Divides by 1024 at most three times with integer division, picking KB, MB or GB, so
     * fractions are dropped. For example, 5,368,709,120 bytes becomes 5,242,880 KB, then 5120 MB,
     * then "5GB". Inputs below 1024 get no unit suffix.
     */
    private fun formatSize(sizeInt: Long): String {
        var sizeChr: String? = null
        var size = sizeInt
        if (size >= 1024) {
            sizeChr = "KB"
            size /= 1024
            if (size >= 1024) {
                sizeChr = "MB"
                size /= 1024
                if (size >= 1024) {
                    sizeChr = "GB"
                    size /= 1024
                }
            }
        }

        val sb = StringBuilder(size.toString())
        // Inserts a comma every three digits from the right. For example, "2048" gets a comma at
        // position 1 and becomes "2,048". Only a GB value of 1000 or more has four or more digits
        // here.
        var pos = sb.length - 3
        while (pos > 0) {
            sb.insert(pos, ',')
            pos -= 3
        }

        if (sizeChr != null)
            sb.append(sizeChr)

        return sb.toString()
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun getStoragePercent(): Int {
        var percent = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isStorageMounted()) {
            val path = android.os.Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val total = stat.blockCountLong
            val available = stat.availableBlocksLong
            percent = (100 * (available.toFloat() / total)).toInt()
        }

        return percent
    }

    /**
     * Formats free bytes as available blocks times block size. It returns "NA" under the same
     * conditions in which getStoragePercent returns 0.
     */
    private fun getStorageFree(): String {
        var free = "NA"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isStorageMounted()) {
            val path = android.os.Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)

            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            free = formatSize(availableBlocks * blockSize)
        }
        return free
    }

    private fun colorTitle(s: CharSequence): CharSequence {
        val span = SpannableString(s)
        // Colors only characters 0–3, the label prefix such as "BAT " or "WIFI". The input must be
        // at least four characters long, or setSpan throws IndexOutOfBoundsException.
        span.setSpan(ForegroundColorSpan(Color.parseColor("#7BFBFD")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    private fun colorValue(s: CharSequence): CharSequence {
        val span = SpannableString(s)
        span.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    @SuppressLint("SetTextI18n")
    private fun readMemory(): Array<CharSequence> {
        val activityManager = hostContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(mi)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val availMB = (mi.availMem / 1048576L).toInt()
            val totalMB = (mi.totalMem / 1048576L).toInt()
            val progress: Int = (100 * (availMB.toFloat() / totalMB)).toInt()
            val sp = TextUtils.concat("MEM [", makeBar(progress.toLong()))
            val value = String.format(Locale.ENGLISH, "%d MB", mi.availMem / 1048576L)

            arrayOf(sp, value)
        } else {
            val sp = TextUtils.concat("MEM [", makeBar(0))
            val value = String.format(Locale.ENGLISH, "%d MB", mi.availMem / 1048576L)

            arrayOf(sp, value)
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetTextI18n")
    private fun readWifiSignal(): Int {
        val connectivityManager = hostContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wm = hostContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val activeNetwork = connectivityManager.activeNetworkInfo
        return if (activeNetwork != null && activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
            val wifiInfo = wm.connectionInfo
            WifiManager.calculateSignalLevel(wifiInfo.rssi, 100)
        } else
            0
    }

    /**
     * Zero yields "NA" instead of an empty bar. Otherwise there is one '|' per 5 percent,
     * truncated but at least one. Characters 0–4 are red, 5–9 yellow and 10 onward green. For
     * example, 73 gives 14 bars (5 red, 5 yellow, 4 green), and 3 gives a single red bar.
     */
    private fun makeBar(percent: Long): CharSequence {
        if (percent == 0L) return "NA"

        var progress = (percent / 5f).toInt()
        if (progress == 0) progress = 1

        var bar = ""
        for (no in 0 until progress) {
            bar += "|"
        }

        val span = SpannableString(bar)
        if (progress < 5) {
            span.setSpan(ForegroundColorSpan(Color.RED), 0, progress, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            span.setSpan(ForegroundColorSpan(Color.RED), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (progress < 10)
                span.setSpan(ForegroundColorSpan(Color.YELLOW), 5, progress, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            else {
                span.setSpan(ForegroundColorSpan(Color.YELLOW), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(ForegroundColorSpan(Color.GREEN), 10, progress, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return span
    }

    /**
     * Created together with the plugin, before createView runs, so the receiver and the update
     * methods can write into it whether or not it is attached yet.
     */
    private val layout = LayoutTerminal2Layout(context, null)
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        private fun queryNetworkInfo(context: Context): NetworkInfo? {
            return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        }

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            // The percentage is level divided by scale, times 100, truncated. For example, level
            // 45 with scale 100 gives "45%" and 9 bars.
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                val level: Int = intent.getIntExtra("level", -1)
                val scale: Int = intent.getIntExtra("scale", -1)
                val percent = (level.toFloat() / scale * 100).toInt()

                with(layout) {
                    batterytitle.text = colorTitle(TextUtils.concat("BAT [", makeBar(percent.toLong())))
                    batteryvalue.text = TextUtils.concat(colorValue("$percent%"), "]")
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION == action) {
                // A missing extra defaults to DISABLING, which maps to "WIFI[OFF".
                val state: Int = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING)

                val wifiState = when (state) {
                    WifiManager.WIFI_STATE_DISABLING, WifiManager.WIFI_STATE_DISABLED ->
                        "WIFI[OFF"
                    WifiManager.WIFI_STATE_ENABLING, WifiManager.WIFI_STATE_ENABLED ->
                        "WIFI[ON"
                    else ->
                        "WIFI[NA"
                }

                val networkInfo: NetworkInfo? = queryNetworkInfo(context)
                // While the Wi-Fi network is connected, the signal bar and level replace the state
                // text, whatever the state extra says.
                if (networkInfo != null && networkInfo.isConnected) {
                    val wm: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val level: Int = readWifiSignal()
                    with(layout) {
                        wifititle.text = colorTitle(TextUtils.concat("WIFI[",  makeBar(readWifiSignal().toLong())))
                        wifivalue.text = TextUtils.concat(colorValue("SIG $level"), "]")
                    }
                } else {
                    with(layout) {
                        // Shows only the state text, such as "WIFI[ON", with its "WIFI" part
                        // colored, and closes the bracket in the value view.
                        wifititle.text = colorTitle(wifiState)
                        wifivalue.text = "]"
                    }
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetTextI18n")
    private fun updateMemoryAndStorage() {
        // Index 0 is the labeled bar and index 1 is the megabyte text, matching the order returned
        // by readMemory.
        val meminfo = readMemory()
        layout.memorytitle.text = colorTitle(meminfo[0])
        layout.memoryvalue.text = TextUtils.concat(colorValue(meminfo[1]), "]")

        val stpc = getStoragePercent()
        layout.storagetitle.text = colorTitle(TextUtils.concat("ROM [", makeBar(stpc.toLong())))
        layout.storagevalue.text = TextUtils.concat(colorValue(getStorageFree()), "]")
    }

    @SuppressLint("SetTextI18n")
    private fun updateProcessList() {
        val adapter = layout

        adapter.clearProcesses()

        var count = 0
        for (process in ProcessLister.listProcesses(hostContext)) {
            try {
                val status = process.status()
                val pid = status["Pid"]
                val name = status["Name"]
                val state = status["State"]
                val memRss = status["VmRSS"]

                adapter.addProcessRow(pid, name, state, memRss)
                count++
                if (count >= 5) break
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // After the real processes, nine fixed rows are always appended. Each has a constant pid,
        // name and state, and a size string built from RandomValues with a "kB" suffix, so these
        // sizes change on every call.
        val pid2771 = "3102"
        val name2771 = "android.system"
        val state2771 = "R (running)"
        val vmsize2771 = "${RandomValues.nextInRange(1000000, 300000)} kB"
        adapter.addProcessRow(pid2771, name2771, state2771, vmsize2771)

        val pid2881 = "2801"
        val name2881 = "android.phone"
        val state2881 = "I (idle)"
        val vmsize2881 = "${RandomValues.nextInRange(500000, 100000)} kB"
        adapter.addProcessRow(pid2881, name2881, state2881, vmsize2881)

        val pid2661 = "3011"
        val name2661 = "system.wifi"
        val state2661 = "I (idle)"
        val vmsize2661 = "${RandomValues.nextInRange(1000000, 50000)} kB"
        adapter.addProcessRow(pid2661, name2661, state2661, vmsize2661)

        val pid2651 = "3801"
        val name2651 = "aris.monitor"
        val state2651 = "R (running)"
        val vmsize2651 = "${RandomValues.nextInRange(1000000, 150000)} kB"
        adapter.addProcessRow(pid2651, name2651, state2651, vmsize2651)

        val pid2452 = "1903"
        val name2452 = "system.bat"
        val state2452 = "R (running)"
        val vmsize2452 = "${RandomValues.nextInRange(1000000, 150000)} kB"
        adapter.addProcessRow(pid2452, name2452, state2452, vmsize2452)

        val pid2055 = "2340"
        val name2055 = "user.cache"
        val state2055 = "I (idle)"
        val vmsize2055 = "${RandomValues.nextInRange(1000000, 150000)} kB"
        adapter.addProcessRow(pid2055, name2055, state2055, vmsize2055)

        val pid2292 = "1034"
        val name2292 = "android.int"
        val state2292 = "R (running)"
        val vmsize2292 = "${RandomValues.nextInRange(1000000, 150000)} kB"
        adapter.addProcessRow(pid2292, name2292, state2292, vmsize2292)

        val pid2839 = "2089"
        val name2839 = "sys.data"
        val state2839 = "R (running)"
        val vmsize2839 = "${RandomValues.nextInRange(1000000, 150000)} kB"
        adapter.addProcessRow(pid2839, name2839, state2839, vmsize2839)

        val pid2989 = "2301"
        val name2989 = "sys.usr"
        val state2989 = "I (dile)"
        val vmsize2989 = "${RandomValues.nextInRange(1000000, 150000)} kB"
        adapter.addProcessRow(pid2989, name2989, state2989, vmsize2989)
    }

    private fun registerBatteryWifiReceiver() {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        hostContext.registerReceiver(receiver, filter)
    }

    /**
     * Fills cache slots 1 through 5 with random kB strings, using the same range arguments as the
     * first five fixed process rows.
     */
    private fun updateCacheUsage() {
        val adapter = layout
        val vmsize2771 = "${RandomValues.nextInRange(1000000, 300000)} kB"
        adapter.setCacheUsage(1, vmsize2771)

        val vmsize2881 = "${RandomValues.nextInRange(500000, 100000)} kB"
        adapter.setCacheUsage(2, vmsize2881)

        val vmsize2661 = "${RandomValues.nextInRange(1000000, 50000)} kB"
        adapter.setCacheUsage(3, vmsize2661)

        val vmsize2651 = "${RandomValues.nextInRange(1000000, 150000)} kB"
        adapter.setCacheUsage(4, vmsize2651)

        val vmsize2452 = "${RandomValues.nextInRange(1000000, 150000)} kB"
        adapter.setCacheUsage(5, vmsize2452)
    }

    override fun unregisterEvents() {
        super.unregisterEvents()

        val console2 = console
        // The typeface is applied only when the console is a DeviceConsole; any other console
        // leaves the layout's font as it is.
        if (console2 is DeviceConsole) {
            layout.setTypeface(console2.typeface)
        }
    }

    /**
     * Adds the prebuilt layout into a freshly inflated container and returns the container. A
     * second call without first detaching that layout would make addView throw
     * IllegalStateException, because the view already has a parent.
     */
    override fun createView(parent: ViewGroup): View {
        val layout: ViewGroup =
                LayoutInflater.from(hostContext).inflate(LayoutRes.layout_plugin_terminal, parent, false) as ViewGroup
        layout.addView(this.layout)


        return layout
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregistering fails if the receiver was never registered, for example when onStartup did
        // not run. The exception is caught and logged so that destruction still completes.
        try {
            hostContext.unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartup() {
        super.onStartup()
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering the receiver delivers the
        // current battery state to onReceive right away.
        registerBatteryWifiReceiver()

        updateProcessList()

        updateMemoryAndStorage()

        updateCacheUsage()
    }

    /**
     * Tag for this plugin step, returned as a fixed path-like string.
     */
    override fun getStepTag() = "/sys/process"

    override fun applyThemeColor(color: Int) {
        // Only delegates to the base class. The text colors set by colorTitle, colorValue and
        // makeBar are fixed and do not follow the theme.
        super.applyThemeColor(color)
    }
}
