/*
 * Shows the launcher's console output inside a widget. getView inflates and caches the layout.
 * enter connects a ConsoleDisplayView to the console, its pipe manager and that view, copies the
 * console's typeface and text colour, sets size 9 and attaches the display to the launcher. then
 * runs only after the console's init text has been displayed. enter throws if getView has not run
 * first or if the console is not a DeviceConsole and BaseConsoleLauncher.
 */
package com.ss.arison.widget2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.BaseConsoleLauncher
import com.ss.arison.LayoutRes
import com.ss.arison.display.ConsoleDisplayView
import com.ss.common.Logger
import indi.shinado.piping.pipes.core.AbsPipeManager

class ConsoleDisplayWidget : ArisWidget() {

    private var rootView: View? = null

    private val display = ConsoleDisplayView()

    override fun enter(then: () -> Unit, animated: Boolean) {
        val pm = console.pipeManager as AbsPipeManager
        display.connect(context, console, pm, rootView!!)
        val typeface = (console as DeviceConsole).typeface
        display.setTypeface(typeface)
        display.setTextColor((console as DeviceConsole).textColor)
        display.setTextSize(9)

        (console as BaseConsoleLauncher).attachDisplay(display)
        Logger.d("ConsoleDisplayWidget", "start: displayInitText")
        (console as DeviceConsole).displayInitText {
            then()
        }
    }

    override fun getView(group: ViewGroup, pri: PRI): View {

        if (rootView == null) {
            rootView =
                LayoutInflater.from(context).inflate(LayoutRes.widget_console_display, group, false)
        }

        return rootView!!
    }

    /**
     * Intentionally empty: the text colour is taken from the console in enter instead.
     */
    override fun setTextColor(color: Int) {
    }
}
