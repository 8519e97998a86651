/*
 * Shows memory usage as a line chart, a progress line, a usage label and an HTML info block.
 * MemoryChart runs the chart and reports each reading through the usage listener, which updates
 * the other three views. The lifecycle is passed on to it: onStart calls onCreate, and onPause,
 * onResume and onDestroy call pause, resume and stop. All fields are assigned in createView, so
 * the lifecycle methods and setThemeColor need it to have run first.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.chart.MemoryChart
import com.ss.arison.plugins.PluginController
import com.ss.views.ProgressLineView
import lecho.lib.hellocharts.view.LineChartView

class SystemMemoryPlugin(mContext: Context, mConsole: Console, root: ViewGroup?) :
    PluginController(mContext, mConsole, root) {

    private lateinit var memoryProgressView: ProgressLineView
    private lateinit var infoView: TextView
    private lateinit var memoryUsageView: TextView
    private lateinit var chartView: LineChartView
    private lateinit var chartHelper: MemoryChart

    override fun createView(stageGroup: ViewGroup): View {
        val rootView =
            LayoutInflater.from(getContext()).inflate(LayoutRes.layout_plugin_memory, stageGroup, false)
        memoryProgressView = rootView.findViewById(IdRes.memoryProgressView)
        infoView = rootView.findViewById(IdRes.infoTv)
        memoryUsageView = rootView.findViewById(IdRes.memoryTv)
        chartView = rootView.findViewById(IdRes.lineChartView)
        chartHelper = MemoryChart(getContext(), chartView)
        // USED is worked out here as total minus available. For example, total 8000 and available
        // 3000 shows USED 5000. The values are rendered as white through the font tags, and the
        // rest uses the text colour set in setThemeColor.
        chartHelper.setUsageListener { total, available, usage ->
            val s =
                "MEMORY INFO UPDATE<br/>" +
                        "TOTAL:     <font color='#FFFFFF'> $total </font><br/>" +
                        "USED:      <font color='#FFFFFF'> ${total - available} </font><br/>" +
                        "AVAILABLE: <font color='#FFFFFF'> $available </font>"
            memoryUsageView.text = "MEMORY USAGE: $usage%"
            infoView.text = Html.fromHtml(s)
            // If usage has a fractional part, toInt drops it: 63.7 moves the progress line to 63,
            // while the label still shows 63.7%.
            memoryProgressView.updateProgress(usage.toInt())
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        chartHelper.stop()
    }

    override fun onPause() {
        super.onPause()
        chartHelper.pause()
    }

    override fun onResume() {
        super.onResume()
        chartHelper.resume()
    }

    override fun onStart() {
        super.onStart()
        chartHelper.onCreate()
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        infoView.setTextColor(color)
        memoryUsageView.setTextColor(color)
        // Sets the chart line colour through the helper's property instead of on chartView
        // directly.
        chartHelper.lineColor = color
        memoryProgressView.setColor(color)
    }

    override fun getStepTag(): String {
        return "SYSTEM MEMORY"
    }
}
