/*
 * Shows battery and memory as two rings, each with a percentage label: battery is pushed in
 * through setBatteryPercent, and memory is read on each refreshValues. createView must run before
 * either, or the lateinit views throw. applyThemeColor recolours the rings, the value texts and
 * their two static labels.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.RingProgressView

class RingStatusPlugin(
        context: Context,
        console: Console,
        statusBar: ViewGroup)
    : AbsStatusPlugin(context, console, statusBar) {

    private lateinit var batteryText: TextView
    private lateinit var batteryProgress: RingProgressView
    private lateinit var memoryText: TextView
    private lateinit var memoryProgress: RingProgressView


    override fun setBatteryPercent(percent: Int) {
        batteryProgress.setPercent(percent)
        // The number is written as received, so 57 shows as "57%".
        batteryText.text = "$percent%"
    }

    override fun createView(viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_h2d1, viewGroup, false)

        batteryText = view.findViewById(R.id.batteryTv)
        batteryProgress = view.findViewById(R.id.batteryView)

        memoryText = view.findViewById(R.id.memoryTv)
        memoryProgress = view.findViewById(R.id.memoryView)

        return view
    }


    override fun refreshValues() {
        super.refreshValues()


        val value = getMemoryPercent()
        memoryText.text = "${value}%"
        memoryProgress.setPercent(value)
    }


    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)

        batteryText.setTextColor(color)
        batteryProgress.setThemeColor(color)
        memoryText.setTextColor(color)
        memoryProgress.setThemeColor(color)

        // These static captions are not kept in fields, so they are looked up again on each call.
        view.findViewById<TextView>(R.id.batteryLabel).setTextColor(color)
        view.findViewById<TextView>(R.id.memoryLabel).setTextColor(color)


    }
}
