/*
 * Shows a device-information panel: battery percent, a memory bar, storage percent, app version,
 * build id, SDK level, build display string, year and date, and a live memory chart. createView
 * inflates the layout, fills the lateinit fields and creates the MemoryChart, so it must run
 * before any other override. onStart fills the fixed readings once and calls onCreate on the
 * chart. Later pause, resume and destroy calls are passed on to the chart. Labels take the full
 * theme colour, while values use a 60% alpha version of it.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.chart.MemoryChart
import com.ss.berris.impl.AdClassNames
import com.ss.views.ProgressLineView
import androidx.core.graphics.ColorUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SystemInfoPlugin(context: Context, console: Console, group: ViewGroup?) :
    InsufficientMemoryPlugin(context, console, group) {

    private lateinit var storageLabel: TextView
    private lateinit var androidLabel: TextView
    private lateinit var codeLabel: TextView
    private lateinit var systemLabel: TextView
    private lateinit var versionLabel: TextView
    private lateinit var powerLabel: TextView
    private lateinit var yearText: TextView
    private lateinit var dateText: TextView
    private lateinit var powerValue: TextView
    private lateinit var androidValue: TextView
    private lateinit var codeValue: TextView
    private lateinit var systemValue: TextView
    private lateinit var versionValue: TextView
    private lateinit var memoryProgress: ProgressLineView
    private lateinit var chartPresenter: MemoryChart
    private lateinit var storageValue: TextView
    /**
     * This is the only reading refreshed outside onStart; it shows the given number followed by a
     * percent sign.
     */
    override fun setProgress(percent: Int) {
        powerValue.text = "$percent" + "%"
    }

    /**
     * Reports enabled unconditionally.
     */
    override fun isEnabled(): Boolean = true

    override fun resetTime(time: String) {

    }

    override fun createView(parent: ViewGroup): View {
        val view =
            LayoutInflater.from(hostContext).inflate(
                LayoutRes.layout_plugin_edex,
                parent,
                false
            )

        yearText = view.findViewById(IdRes.yearTv)
        dateText = view.findViewById(IdRes.dateTv)
        powerLabel = view.findViewById(IdRes.powerLbTv)
        powerValue = view.findViewById(IdRes.powerValTv)
        storageLabel = view.findViewById(IdRes.storageLbTv)
        storageValue = view.findViewById(IdRes.storageValTv)
        versionLabel = view.findViewById(IdRes.verLbTv)
        versionValue = view.findViewById(IdRes.verValTv)
        systemLabel = view.findViewById(IdRes.sysLbTv)
        systemValue = view.findViewById(IdRes.sysValTv)
        codeLabel = view.findViewById(IdRes.codeLbTv)
        codeValue = view.findViewById(IdRes.codeValTv)
        androidLabel = view.findViewById(IdRes.androidLbTv)
        androidValue = view.findViewById(IdRes.androidValTv)
        memoryProgress = view.findViewById(IdRes.memoryProgressView)
        // The chart wraps the layout's line chart view. It gets onCreate in onStart and stop in
        // onDestroy.
        chartPresenter = MemoryChart(hostContext, view.findViewById(IdRes.lineChartView))
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        chartPresenter.stop()
    }

    override fun onPause() {
        super.onPause()
        chartPresenter.pause()
    }

    override fun onResume() {
        super.onResume()
        chartPresenter.resume()
    }

    override fun onStart() {
        super.onStart()

        // Memory, storage and build values are read only here, so they stay fixed until the next
        // onStart.
        memoryProgress.setProgress(getMemoryPercent())
        storageValue.text = "${getStoragePercent()}%"
        versionValue.text = AdClassNames.getVersionName()
        systemValue.text = Build.ID
        androidValue.text = Build.VERSION.SDK_INT.toString()
        codeValue.text = Build.DISPLAY
        chartPresenter.onCreate()
    }

    /**
     * The time argument goes only to the base class. The year and date come from the current clock
     * with English month names, so they read the same under any device locale.
     */
    override fun updateTime(time: String) {
        super.updateTime(time)
        val date = Date()
        yearText.text = (SimpleDateFormat("yyyy", Locale.ENGLISH).format(date))
        dateText.text = (SimpleDateFormat("MMM dd", Locale.ENGLISH).format(date))
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        // (0.6f * 255).toInt() = 153 of 255, which gives about 60% opacity with the same RGB.
        val lightColor = ColorUtils.setAlphaComponent(color, (.6f * 255).toInt())

        yearText.setTextColor(lightColor)
        dateText.setTextColor(color)
        powerValue.setTextColor(lightColor)
        powerLabel.setTextColor(color)
        storageValue.setTextColor(lightColor)
        storageLabel.setTextColor(color)
        versionValue.setTextColor(lightColor)
        versionLabel.setTextColor(color)
        systemValue.setTextColor(lightColor)
        systemLabel.setTextColor(color)
        codeValue.setTextColor(lightColor)
        codeLabel.setTextColor(color)
        androidValue.setTextColor(lightColor)
        androidLabel.setTextColor(color)
        memoryProgress.setColor(color)

        chartPresenter.lineColor = color
        view.findViewById<TextView>(IdRes.memoryTextTv).setTextColor(color)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Only becoming visible calls requestFinish; hiding the view does nothing beyond the base
        // class.
        if (visible) {
            chartPresenter.requestFinish {

            }
        }
    }
}
