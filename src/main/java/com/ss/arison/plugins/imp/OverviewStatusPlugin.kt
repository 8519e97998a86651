/*
 * Builds a dashboard panel with the time, a battery ring and text, a storage bar and text, a
 * memory bar, a group of animated rings and a memory line chart. Values arrive through the setter
 * overrides and refreshValues, which reads the memory and storage percentages, replays the ring
 * animations and calls onCreate on the chart. The MemoryChart is created in createView and driven
 * by the lifecycle overrides, so createView must come before any of them or the lateinit fields
 * throw. applyThemeColor pushes one colour to every text, bar, ring, icon and chart line.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.chart.MemoryChart
import com.ss.views.ProgressLineView
import com.ss.views.RingProgressView
import lecho.lib.hellocharts.view.LineChartView

class OverviewStatusPlugin(
        context: Context,
        console: Console,
        statusBar: ViewGroup)
    : InsufficientMemoryPlugin(context, console, statusBar) {

    private lateinit var timeText: TextView
    private lateinit var batteryProgress: RingProgressView
    private lateinit var batteryText: TextView
    private lateinit var storageText: TextView
    private lateinit var storageProgressView: ProgressLineView
    private lateinit var memoryProgressView: ProgressLineView

    private lateinit var chartController: MemoryChart

    /**
     * When the panel becomes visible, the chart is asked to finish and is given an empty
     * completion callback; hiding the panel adds nothing beyond the parent's handling.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        if (visible) {
            chartController.requestFinish { noOp() }
        }
    }

    override fun setBatteryPercent(percent: Int) {
        // The percent is shown as given, so 42 gives "42%"; it is not clamped here.
        batteryText.text = "${percent}%"
        batteryProgress.setPercent(percent)
    }

    override fun setTime(time: String) {
        timeText.text = time
    }

    override fun createView(viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_h2ck, viewGroup, false)

        timeText = view.findViewById(R.id.time_tv)

        batteryProgress = view.findViewById(R.id.batteryProgressView)
        batteryText = view.findViewById(R.id.batteryTv)

        storageText = view.findViewById(R.id.storageTv)
        storageProgressView = view.findViewById(R.id.storageProgressView)

        memoryProgressView = view.findViewById(R.id.memoryProgressView)

        val line: LineChartView = view.findViewById(R.id.lineChartView)
        chartController = MemoryChart(getContext(), line)

        return view
    }

    /**
     * Each lifecycle hook forwards to the chart controller after the parent's handling: start and
     * destroy call stop, and stop calls pause.
     */
    override fun onStart() {
        super.onStart()
        chartController.stop()
    }

    override fun onStop() {
        super.onStop()
        chartController.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        chartController.stop()
    }


    override fun refreshValues() {
        super.refreshValues()

        // Memory gets only a bar, while storage gets both a bar and a percentage label.
        var value = getMemoryPercent()
        memoryProgressView.setProgress(value)

        value = getStoragePercent()
        storageText.text = "${value}%"
        storageProgressView.setProgress(value)

        // Each ring starts at an offset of 150 from the previous one
        val ringGroup: ViewGroup = view.findViewById(R.id.ringGroup)
        // Every child of the ring group is cast to RingProgressView, so any other view type there
        // throws ClassCastException; with three rings the delays are 0, 150 and 300.
        for (i in 0 until ringGroup.childCount) {
            (ringGroup.getChildAt(i) as RingProgressView).playAnimation(i * 150, false)
        }

        chartController.onCreate()
    }

    /**
     * Always reports enabled, whatever the parent would decide.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)

        timeText.setTextColor(color)
        batteryProgress.setThemeColor(color)
        batteryText.setTextColor(color)
        storageText.setTextColor(color)
        storageProgressView.setColor(color)
        memoryProgressView.setColor(color)
        chartController.lineColor = color

        view.findViewById<View>(R.id.time_line).setBackgroundColor(color)

        // MULTIPLY tints the battery artwork by multiplying each pixel with the theme colour,
        // which keeps its shading.
        view.findViewById<ImageView>(R.id.painting_battery_left).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        view.findViewById<ImageView>(R.id.painting_battery_right).setColorFilter(color, PorterDuff.Mode.MULTIPLY)

        view.findViewById<ImageView>(R.id.painting_battery_bottom).setColorFilter(color, PorterDuff.Mode.MULTIPLY)

        view.findViewById<TextView>(R.id.batteryTextTv).setTextColor(color)
        view.findViewById<TextView>(R.id.storageTextTv).setTextColor(color)
        view.findViewById<TextView>(R.id.memoryTextTv).setTextColor(color)


        val ringGroup: ViewGroup = view.findViewById(R.id.ringGroup)
        for (i in 0 until ringGroup.childCount) {
            (ringGroup.getChildAt(i) as RingProgressView).setThemeColor(color)
        }

    }


    // Completion callback for the chart; nothing to do
    private fun noOp() {

    }

}
