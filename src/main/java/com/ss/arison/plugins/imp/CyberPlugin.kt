/*
 * Shows a status panel: time, battery, memory and storage text, three ring progress views and a
 * terminal line. AbsStatusPlugin drives the setTime and setPercent overrides. In this class, the
 * memory and storage figures are written only once, in createView. onStartup starts the rings and
 * the line.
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
import com.ss.views.TerminalLineView

class CyberPlugin(context: Context, console: Console, group: ViewGroup?) : AbsStatusPlugin(context, console, group) {

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(hostContext).inflate(R.layout.layout_plugin_cyber, parent, false)
        timeView = view.findViewById(R.id.text_time)
        batteryView = view.findViewById(R.id.text_battery)
        memoryView = view.findViewById(R.id.text_memory)
        storageView = view.findViewById(R.id.text_storage)
        // Raw numbers without a unit, read once when the view is built.
        memoryView.text = getMemoryUsage().toString()
        storageView.text = getStorageUsage().toString()
        return view
    }

    override fun setTime(time: String) {
        timeView.text = time
    }

    override fun setPercent(percent: Int) {
        batteryView.text = percent.toString()
    }

    override fun onStartup() {
        super.onStartup()
        // The three rings are played with arguments 0, 200 and 400.
        contentView.findViewById<RingProgressView>(R.id.ring1).play(0)

        contentView.findViewById<RingProgressView>(R.id.ring2).play(200)

        contentView.findViewById<RingProgressView>(R.id.ring3).play(400)

        contentView.findViewById<TerminalLineView>(R.id.status_line)
                .apply {
                    play()
                }

    }

    /**
     * Bound in createView; setTime or setPercent called before that would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var timeView: TextView
    lateinit var batteryView: TextView
    lateinit var memoryView: TextView
    lateinit var storageView: TextView

}
