/*
 * Console layout with no console view, where only a title line is bound after super.onCreateView.
 * applyColor tints that line and the icon, so calling it before onCreateView would hit the
 * uninitialized lateinit field. show synchronously reveals the title layout, if present, before
 * calling the continuation.
 */
package com.ss.arison.plugins.console

import android.view.View
import android.view.ViewGroup

import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginHost
import com.ss.arison.plugins.PluginHost2

class EmptyConsoleLayout : PluginHost() {

    lateinit var titleLine: View

    override fun onCreateView(iTerminal: PluginHost2, group: ViewGroup?) {
        super.onCreateView(iTerminal, group)
        titleLine = rootView.findViewById(IdRes.title_layout_line)
    }

    override fun applyColor(color: Int) {
        super.applyColor(color)
        titleLine.setBackgroundColor(color)
        iconView.setColorFilter(color)
    }

    override fun getLayoutId() =
        LayoutRes.layout_console_empty

    override fun show(then: () -> Unit) {
        rootView.findViewById<View>(IdRes.titleLayout)?.let { titleLayout ->
            titleLayout.visibility = View.VISIBLE
        }
        then.invoke()
    }
}
