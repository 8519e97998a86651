/*
 * Wraps a MyLocationView as the plugin's view, loading a map drawable with fixed user info. Pause,
 * resume, destroy and theme colour are all forwarded to it. locationView is assigned only in
 * createView, so every other override throws if it is called first.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableRes
import com.ss.arison.plugins.PluginController
import indi.shinado.piping.pipes.impl.action.mylocation.MyLocationView

class NavigationPlugin(context: Context, console: Console, group: ViewGroup?) :
    PluginController(context, console, group) {
    lateinit var locationView: MyLocationView

    override fun createView(parent: ViewGroup): View {
        locationView = MyLocationView(console, hostContext, parent, "plugin")
        locationView.withUserInfo("WAKANDA", "", "")
        return locationView.load("drawable://${DrawableRes.map_wakanda}")
    }

    override fun onDestroy() {
        super.onDestroy()
        locationView.destroy()
    }

    override fun onPause() {
        super.onPause()
        locationView.pause()
    }

    override fun onResume() {
        super.onResume()
        locationView.resume()
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        locationView.setButtonStyle(color)
    }

    override fun getStepTag(): String {
        return "NAVIGATION SYSTEM"
    }
}
