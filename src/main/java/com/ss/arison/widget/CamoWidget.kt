/*
 * Network status widget with a memory line chart and a clock. getView inflates the layout once,
 * caches the chart and time views, builds a MemoryChart on the chart and calls its onCreate; later
 * calls reuse that view. The lifecycle callbacks forward pause, resume and stop to the chart. So
 * getView must run before onPause, onResume, onDestroy or setTextColor, because each of them
 * dereferences the controller with !! and throws while it is still null.
 */
package com.ss.arison.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.chart.MemoryChart
import lecho.lib.hellocharts.view.LineChartView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CamoWidget : BaseWidget() {
    /**
     * Calls start() and then runs the callback at once, within the same call.
     */
    override fun enter(then: () -> Unit, fromCenter: Boolean) {
        start()
        then()
    }

    private var layout: View? = null
    private var chartView: LineChartView? = null
    private var chartController: MemoryChart? = null

    private var timeView: TextView? = null

    /**
     * 24-hour time with seconds, such as 14:05:09.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    override fun getView(group: ViewGroup): View {

        // attachToRoot is false, so the group only supplies layout params and the caller adds the
        // view.
        if (layout == null) {
            layout = LayoutInflater.from(context).inflate(LayoutRes.layout_widget_camo, group, false)
            chartView = layout!!.findViewById(IdRes.lineChartView)
            chartController = MemoryChart(context, chartView!!)
            timeView = layout!!.findViewById(IdRes.timeTv)

            //初始化图标
            chartController!!.onCreate()
        }
        // Runs on every call, so a reused layout still shows a freshly read IP.
        layout?.findViewById<TextView>(IdRes.ipValTv)?.text=NetworkUtils.getIpAddress(true)
        return layout!!
    }

    override fun onDestroy() {
        super.onDestroy()
        chartController!!.stop()
    }

    override fun onPause() {
        super.onPause()
        chartController!!.pause()
    }

    override fun onResume() {
        super.onResume()
        chartController!!.resume()
    }

    override fun onWiFiStatusChanged(newStatus: Int) {
        // Any status other than the two known constants shows NA; the IP is read again because a
        // connection change can alter it.
        layout?.findViewById<TextView>(IdRes.stateValTv)?.text = if (newStatus == WIFI_STATUS_OFFLINE) {
            "OFFLINE"
        } else if (newStatus == WIFI_STATUS_ONLINE) {
            "ONLINE"
        } else {
            "NA"
        }
        layout?.findViewById<TextView>(IdRes.ipValTv)?.text = NetworkUtils.getIpAddress(true)
    }

    override fun refreshTime() {
        timeView?.text = timeFormat.format(Date())
    }

    override fun setTextColor(color: Int) {
        // 255 * 0.6 = 153.0, truncated to 153, which replaces the input's alpha so dimmed parts
        // show at about 60% opacity. Labels get the dimmed color and values get the full one,
        // except the network pair, which is the other way round.
        val alphaColor = ColorUtils.setAlphaComponent(color, (255 * 0.6).toInt())

        chartController!!.lineColor = color

        layout?.findViewById<View>(IdRes.line1)?.setBackgroundColor(alphaColor)
        layout?.findViewById<View>(IdRes.line2)?.setBackgroundColor(alphaColor)

        layout?.findViewById<TextView>(IdRes.networkLbTv)?.setTextColor(color)
        layout?.findViewById<TextView>(IdRes.networkValTv)?.setTextColor(alphaColor)
        layout?.findViewById<TextView>(IdRes.stateLbTv)?.setTextColor(alphaColor)
        layout?.findViewById<TextView>(IdRes.stateValTv)?.setTextColor(color)
        layout?.findViewById<TextView>(IdRes.ipLbTv)?.setTextColor(alphaColor)
        layout?.findViewById<TextView>(IdRes.ipValTv)?.setTextColor(color)
        layout?.findViewById<TextView>(IdRes.pingLbTv)?.setTextColor(alphaColor)
        layout?.findViewById<TextView>(IdRes.pingValTv)?.setTextColor(color)
    }
}
