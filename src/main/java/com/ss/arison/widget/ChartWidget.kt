/*
 * Inflates one layout on the first getView and reuses it afterwards. It sets the title, keeps the
 * battery progress line and attaches a MemoryChart to the line chart. Battery percent updates go
 * to the progress line, and pause, resume and destroy are passed on to the chart. Entry is not
 * animated, and text color is ignored.
 */
package com.ss.arison.widget

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.AppColorIds
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.chart.MemoryChart
import com.ss.views.ProgressLineView
import lecho.lib.hellocharts.view.LineChartView

class ChartWidget : BaseWidget() {

    private var rootView: View? = null

    /**
     * Calls the continuation at once for both values of animated.
     */
    override fun enter(then: () -> Unit, animated: Boolean) {
        then()
    }

    override fun getView(parent: ViewGroup, pri: PRI?): View {
        // Setup, including start(), runs only on the first call; later calls return the same view
        // without rebinding.
        if (rootView == null) {
            rootView = LayoutInflater.from(context)
                .inflate(LayoutRes.layout_widget_ww, parent, false)
                .also {
                    it.findViewById<TextView>(IdRes.textView_title).text =
                        Html.fromHtml("<font color='#FF9800'>DOLORES</font> [HOST] <font color='#1cdcff'>ONLINE</font>")

                    batteryProgress = it.findViewById(IdRes.battery_progressView)

                    val chartView = it.findViewById<LineChartView>(IdRes.lineChartView)

                    MemoryChart(context, chartView).also { cc ->
                        chartController = cc
                        // The line color is set before onCreate is called on the chart.
                        cc.lineColor = context.resources.getColor(AppColorIds.blue)
                        chartController?.onCreate()
                    }
                    start()
                }
        }
        return rootView!!
    }

    private var batteryProgress: ProgressLineView? = null
    private var chartController: MemoryChart? = null

    /**
     * Before the first getView, batteryProgress is null and the update is dropped.
     */
    override fun onBatteryPercentChanged(percent: Int) {
        batteryProgress?.updateProgress(percent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The chart is stopped after the base teardown has run.
        chartController?.stop()
    }

    public override fun onPause() {
        super.onPause()
        chartController?.pause()
    }

    public override fun onResume() {
        super.onResume()
        chartController?.resume()
    }

    /**
     * Color changes are ignored here.
     */
    override fun setTextColor(color: Int) {

    }
}
