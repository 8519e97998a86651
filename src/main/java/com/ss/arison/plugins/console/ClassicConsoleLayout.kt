/*
 * Console layout that binds a terminal console view and a title line from rootView right after
 * super.onCreateView. The order of those calls matters, because both lateinit fields stay
 * uninitialized until then. applyColor tints the title line, the icon and the console alike. show
 * calls consoleView.show(false) and, inside its callback, reveals the title layout and then runs
 * the continuation.
 */
package com.ss.arison.plugins.console

import android.view.View
import android.view.ViewGroup

import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginHost
import com.ss.arison.plugins.PluginHost2
import com.ss.views.TerminalConsoleView

class ClassicConsoleLayout : PluginHost() {

    lateinit var consoleView: TerminalConsoleView
    lateinit var titleLine: View

    override fun onCreateView(iTerminal: PluginHost2, group: ViewGroup?) {
        super.onCreateView(iTerminal, group)
        consoleView = rootView.findViewById(IdRes.terminal_console)
        titleLine = rootView.findViewById(IdRes.title_layout_line)
    }

    override fun applyColor(color: Int) {
        super.applyColor(color)
        titleLine.setBackgroundColor(color)
        iconView.setColorFilter(color)
        consoleView.setColor(color)
    }

    override fun getLayoutId() =
        LayoutRes.layout_console_classic

    override fun show(then: () -> Unit) {
        consoleView.show(false) {
            // A layout without a titleLayout view skips the reveal but still reaches then.
            rootView.findViewById<View>(IdRes.titleLayout)?.let { titleLayout ->
                titleLayout.visibility = View.VISIBLE
            }
            then.invoke()
        }
    }
}
