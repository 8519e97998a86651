/*
 * Drives a radar display whose scanning follows the plugin state. Scanning starts on unlock, on
 * resume and at the end of the transition, and stops on lock, pause and destroy. createView binds
 * the lateinit views, so it must run before any of these callbacks or setThemeColor.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginController
import com.ss.views.GridLineView
import com.ss.views.RadarView

import androidx.core.graphics.ColorUtils

class RadarPlugin(context: Context, console: Console, group: ViewGroup) : PluginController(context, console, group) {

    lateinit var radarView: RadarView
    lateinit var mapView: ImageView
    lateinit var gridView: GridLineView
    lateinit var text1View: TextView
    lateinit var text2View: TextView
    lateinit var text3View: TextView


    override fun unlock(reportValue: String, then: (Int) -> Unit) {
        super.unlock(reportValue, then)
        radarView.startScan()
    }

    override fun lock() {
        super.lock()
        radarView.stopScan()
    }

    override fun getStepTag(): String {
        return "INTERCEPTION READY"
    }

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(hostContext).inflate(LayoutRes.layout_plugin_radar, parent, false)
        radarView = view.findViewById(IdRes.radarView)
        mapView = view.findViewById(IdRes.map)
        gridView = view.findViewById(IdRes.grid)

        text1View = view.findViewById(IdRes.text1)
        text2View = view.findViewById(IdRes.text2)
        text3View = view.findViewById(IdRes.text3)

        return view
    }

    /**
     * Stops the scan here as well, even if onPause did not run first.
     */
    override fun onDestroy() {
        super.onDestroy()
        radarView.stopScan()
    }

    override fun onPause() {
        super.onPause()
        radarView.stopScan()
    }

    override fun onResume() {
        super.onResume()
        radarView.startScan()
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)

        radarView.setColor(color)
        mapView.setColorFilter(color)
        // An alpha of 72 out of 255 makes the boundary about 28% opaque; for example, 0xFF00FF00
        // becomes 0x4800FF00.
        gridView.setBoundaryColor(ColorUtils.setAlphaComponent(color, 72))

        // This class sets no text on the three labels, only their color.
        text1View.setTextColor(color)
        text2View.setTextColor(color)
        text3View.setTextColor(color)
    }

    override fun onTransitionEnd(then: () -> Unit) {
        super.onTransitionEnd(then)
        radarView.startScan()
    }
}
