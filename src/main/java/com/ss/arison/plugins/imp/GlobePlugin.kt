/*
 * Hosts a GlobeView as the plugin's whole view, starting it in onStart and passing theme colours
 * on to it. The root of the inflated layout must be a GlobeView, and createView must run before
 * onStart or setThemeColor.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginController
import com.ss.globe.view.GlobeView

class GlobePlugin(context: Context, console: Console, group: ViewGroup?) :
    PluginController(context, console, group) {
    private lateinit var globeView: GlobeView

    override fun createView(parent: ViewGroup): View {
        globeView = LayoutInflater.from(context)
            .inflate(LayoutRes.layout_plugin_globe, parent, false) as GlobeView
        return globeView
    }

    override fun onStart() {
        super.onStart()
        // start is called again on every onStart.
        globeView.start()
    }

    override fun getStepTag(): String {
        return "GLOBAL TRACKING SYSTEM"
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        globeView.setThemeColor(color)
    }
}
