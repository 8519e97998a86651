/*
 * Shows the time, a day-and-month date and the English weekday next to a memory line chart. It
 * builds on InsufficientMemoryPlugin, and every lifecycle override runs the superclass first and
 * then forwards to MemoryChart. createView fills the lateinit fields, so it must run before any
 * other override here.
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import lecho.lib.hellocharts.view.LineChartView

class DateChartPlugin(context: Context, console: Console, group: ViewGroup) : InsufficientMemoryPlugin(context, console, group) {

    private lateinit var timeView: TextView
    private lateinit var dateView: TextView
    private lateinit var weekdayView: TextView
    /**
     * The English locale keeps weekday and month names in English whatever the device locale is.
     */
    private val weekdayFormat = SimpleDateFormat("EEEE", Locale.ENGLISH)
    private val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)

    private lateinit var chartController: MemoryChart

    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(hostContext)
        val view = inflater.inflate(
            LayoutRes.layout_plugin_linear0, parent, false
        )

        timeView = view.findViewById(IdRes.text_time)
        dateView = view.findViewById(IdRes.text_date)
        weekdayView = view.findViewById(IdRes.text_weekday)
        val lineChartView: LineChartView = view.findViewById(IdRes.lineChartView)

        chartController = MemoryChart(hostContext, lineChartView)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        chartController.stop()
    }

    override fun onPause() {
        super.onPause()
        chartController.pause()
    }


    override fun onResume() {
        super.onResume()
        chartController.resume()
    }

    override fun onStartup() {
        super.onStartup()
        chartController.onCreate()
    }

    /**
     * index is used directly as a color int for the three texts and the chart line.
     */
    override fun setIndex(index: Int) {
        super.setIndex(index)
        timeView.setTextColor(index)
        dateView.setTextColor(index)
        weekdayView.setTextColor(index)

        chartController.lineColor = index
    }

    /**
     * Only the first two characters of date are kept; month and weekday come from the current
     * clock. For example, "07" followed by anything in January gives "07 Jan". A date shorter than
     * two characters throws.
     */
    override fun updateDate(date: String) {
        val d = Date()
        dateView.text = "${date.substring(0, 2)} ${monthFormat.format(d)}"
        weekdayView.text = weekdayFormat.format(d)
    }

    override fun updateTime(time: String) {
        timeView.text = time
    }
}
