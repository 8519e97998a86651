/*
 * Shows time, battery and memory text from AbsStatusPlugin in a single layout. Battery and memory
 * values get a percent sign. Memory is read only once, in createView, while time and battery
 * arrive through setTime and setPercent.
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

class TimeBatteryMemoryPlugin(context: Context, console: Console, group: ViewGroup?) : AbsStatusPlugin(context, console, group) {

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(hostContext).inflate(R.layout.layout_plugin_seth, parent, false)
        timeView = view.findViewById(R.id.timeTv)
        batteryView = view.findViewById(R.id.batteryTv)
        memoryView = view.findViewById(R.id.memoryTv)

        // For example, a usage of 42 shows as "42%".
        memoryView.text = "${getMemoryUsage()}%"
        return view
    }

    override fun setTime(time: String) {
        timeView.text = time
    }

    override fun setPercent(percent: Int) {
        batteryView.text = "$percent%"
    }

    /**
     * Bound in createView; the setters throw if called before it.
     */
    lateinit var timeView: TextView
    lateinit var batteryView: TextView
    lateinit var memoryView: TextView

}
