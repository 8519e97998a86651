/*
 * Shows battery, memory and storage as three horizontal progress bars: battery is set through
 * setBatteryPercent, and memory and storage are read on each refreshValues. The parent's theming
 * is kept, since applyThemeColor is not overridden.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.ProgressLineView

class ProgressStatusPlugin(
        context: Context,
        console: Console,
        statusBar: ViewGroup)
    : AbsStatusPlugin(context, console, statusBar) {

    private lateinit var batteryProgress: ProgressLineView
    private lateinit var memoryProgress: ProgressLineView
    private lateinit var storageProgress: ProgressLineView


    override fun setBatteryPercent(percent: Int) {
        batteryProgress.setProgress(percent)
    }

    override fun createView(viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_h2d0, viewGroup, false)
        // Each of the three sections holds a bar with the same id, progressLineView, so the lookup
        // is scoped to that section's container to get the right one.
        batteryProgress = view.findViewById<View>(R.id.batteryView)
                .findViewById(R.id.progressLineView)

        memoryProgress = view.findViewById<View>(R.id.memoryView)
                .findViewById(R.id.progressLineView)

        storageProgress = view.findViewById<View>(R.id.storageView)
                .findViewById(R.id.progressLineView)

        return view
    }


    override fun refreshValues() {
        super.refreshValues()


        memoryProgress.setProgress(getMemoryPercent())
        storageProgress.setProgress(getStoragePercent())
    }


}
