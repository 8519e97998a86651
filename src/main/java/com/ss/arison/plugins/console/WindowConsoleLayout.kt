/*
 * Windowed console layout that labels itself with the host's title and draws its bar and boundary
 * in a translucent version of the color. onCreateView falls back to a fixed label when the title
 * is empty, and both it and applyColor skip the text view when it is null. show runs the
 * continuation first and only then reveals the icon.
 */
package com.ss.arison.plugins.console

import android.view.ViewGroup
import android.view.View

import androidx.core.graphics.ColorUtils

import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginHost
import com.ss.arison.plugins.PluginHost2
import com.ss.arison.views.BoundaryView

class WindowConsoleLayout : PluginHost() {
    override fun onCreateView(iTerminal: PluginHost2, group: ViewGroup?) {
        super.onCreateView(iTerminal, group)
        val title = iTerminal.title
        textView?.let {
            it.text = if (title.isEmpty()) "WINDOW L30089" else title
        }

    }

    override fun applyColor(color: Int) {
        // bar and boundary take the color at 40% alpha
        val translucentColor = ColorUtils.setAlphaComponent(color, 102)
        rootView.findViewById<View>(IdRes.bar)
            .setBackgroundColor(translucentColor)
        rootView.findViewById<BoundaryView>(IdRes.boundaryView)
            .setBoundaryColor(translucentColor)
        // The text view's background keeps the fully opaque color, unlike the bar and the
        // boundary.
        textView?.setBackgroundColor(color)
    }

    override fun getLayoutId(): Int {
        return LayoutRes.layout_console_window
    }

    override fun show(then: () -> Unit) {
        then.invoke()
        iconView.visibility = View.VISIBLE
    }
}
