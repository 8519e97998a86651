/*
 * Shows a fixed picture as a plugin panel and tints it with the theme colour.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginController

/**
 * The "beth" panel: its picture, tinted with the theme colour.
 */
class BethPlugin(context: Context, console: Console, group: ViewGroup?) :
    PluginController(context, console, group) {

    /**
     * Assigned in createView. setThemeColor reads it, so it must not run before the view is
     * created or the lateinit access throws.
     */
    private lateinit var imageView: ImageView

    override fun createView(parent: ViewGroup): View {
        imageView = LayoutInflater.from(hostContext).inflate(LayoutRes.layout_image_plugin, parent, false) as ImageView
        imageView.setImageResource(DrawableRes.plugin_beth)
        return imageView
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        // MULTIPLY keeps dark pixels dark and turns white areas into the theme colour.
        imageView.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY)
    }
}
