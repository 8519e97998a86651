/*
 * Shows a dashboard of time, battery, storage and RAM rings plus a memory line chart, filled in
 * through callbacks overridden from InsufficientMemoryPlugin. createView inflates the layout and
 * binds every lateinit view and the MemoryChart. It must therefore run before any other override
 * here, or Kotlin throws UninitializedPropertyAccessException. Startup, pause, resume and destroy
 * are each passed on to the chart controller after the base class handles them.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.chart.MemoryChart
import com.ss.views.RingProgressView
import lecho.lib.hellocharts.view.LineChartView

class TechPlugin(context: Context, console: Console, group: ViewGroup?) : InsufficientMemoryPlugin(context, console, group) {
    private lateinit var timeText: TextView
    private lateinit var batteryProgress: RingProgressView
    private lateinit var batteryPercentText: TextView
    private lateinit var batteryText: TextView

    private lateinit var storageProgress: RingProgressView
    private lateinit var storagePercentText: TextView
    private lateinit var storageText: TextView

    private lateinit var ramProgress: RingProgressView
    private lateinit var ramPercentText: TextView
    private lateinit var ramText: TextView


    private lateinit var memoryText: TextView

    /**
     * Built in createView. Its onCreate, pause, resume and stop calls follow the plugin lifecycle
     * through onStartup, onPause, onResume and onDestroy.
     */
    private lateinit var chartController: MemoryChart

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Each time the plugin becomes visible, the chart is asked to finish, with a
            // completion callback that does nothing.
            chartController.requestFinish(::emptyAction)
        }
    }

    /**
     * No-op callback handed to requestFinish, so nothing further happens when the chart finishes.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun emptyAction() {

    }

    override fun updateBatteryPercent(percent: Int) {
        batteryPercentText.text = "$percent%"
        batteryProgress.setPercent(percent)
    }

    override fun setTime(time: String) {
        timeText.text = time
    }

    override fun hideWarning(index: Int, hidden: Boolean) {
        super.hideWarning(index, hidden)
        // The index argument is shown directly as the RAM percentage. For example, 42 displays
        // "42%" and fills the RAM ring to 42.
        ramPercentText.text = "$index%"
        ramProgress.setPercent(index)
    }

    override fun createView(parent: ViewGroup): View {
        val layout = LayoutInflater.from(hostContext).inflate(LayoutRes.layout_plugin_tech, parent, false)
        timeText = layout.findViewById(IdRes.tv_time)

        batteryProgress = layout.findViewById(IdRes.progress_battery_percent)
        batteryPercentText = layout.findViewById(IdRes.tv_battery_percent)
        batteryText = layout.findViewById(IdRes.tv_battery)

        storageProgress = layout.findViewById(IdRes.progress_storage_percent)
        storagePercentText = layout.findViewById(IdRes.tv_storage_percent)
        storageText = layout.findViewById(IdRes.tv_storage)

        ramProgress = layout.findViewById(IdRes.progress_ram_percent)
        ramPercentText = layout.findViewById(IdRes.tv_ram_percent)
        ramText = layout.findViewById(IdRes.tv_ram)

        memoryText = layout.findViewById(IdRes.tv_memory_usage)
        val lineChartView = layout.findViewById<LineChartView>(IdRes.lineChartView)
        chartController = MemoryChart(hostContext, lineChartView)

        return layout
    }

    override fun onDestroy() {
        super.onDestroy()
        with(chartController) {
            stop()
        }
    }

    override fun onPause() {
        super.onPause()
        with(chartController) {
            pause()
        }
    }

    override fun onResume() {
        super.onResume()
        with(chartController) {
            resume()
        }
    }

    override fun onStartup() {
        super.onStartup()
        // The storage percentage comes from the base class and is written once at startup. Nothing
        // in this class refreshes it later.
        val storage = getStoragePercent()
        storagePercentText.text = "$storage%"
        storageProgress.setPercent(storage)

        with(chartController) {
            onCreate()
        }
    }

    /**
     * Recolors every bound view and the chart line. A view newly bound in createView must also be
     * added here, or it will not follow the theme.
     */
    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)
        timeText.setTextColor(color)

        batteryProgress.setThemeColor(color)
        batteryPercentText.setTextColor(color)
        batteryText.setTextColor(color)

        storageProgress.setThemeColor(color)
        storagePercentText.setTextColor(color)
        storageText.setTextColor(color)

        ramProgress.setThemeColor(color)
        ramPercentText.setTextColor(color)
        ramText.setTextColor(color)

        memoryText.setTextColor(color)

        with(chartController) {
            lineColor = color
        }
    }

}
