/*
 * A status panel that shows battery percent, status text and the clock next to a CodingView that
 * types out log text. createView binds the lateinit fields and must run before the setters,
 * lifecycle callbacks or setThemeColor. Typing begins in onShow and is paused and resumed with the
 * plugin's lifecycle.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.TerminalConsoleView

import indi.shinado.piping.config.InputString

class PantherPlugin(
    context: Context,
    console: Console,
    group: ViewGroup
) : AbsStatusPlugin(context, console, group) {

    lateinit var codingView: CodingView
    lateinit var percentView: TextView
    lateinit var statusView: TextView
    lateinit var timeView: TextView

    override fun setPercent(percent: Int) {
        percentView.text = "$percent%"
    }

    override fun setStatus(status: String) {
        statusView.text = status
    }

    /**
     * The base implementation runs first, and then the label shows the same string.
     */
    override fun setTime(time: String) {
        super.setTime(time)
        timeView.text = time
    }

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(hostContext).inflate(LayoutRes.layout_plugin_panther, parent, false)
        codingView = view.findViewById(IdRes.codingTv)
        percentView = view.findViewById(IdRes.grid_percent)
        statusView = view.findViewById(IdRes.grid_status)
        timeView = view.findViewById(IdRes.timeTv)

        return view
    }

    override fun onPause() {
        super.onPause()
        codingView.pause()
    }

    override fun onResume() {
        super.onResume()
        codingView.resume()
    }

    override fun onShow() {
        super.onShow()
        // Types the first 400 characters of InputString.LOG. The log must be at least that long or
        // substring throws.
        codingView.startTyping(InputString.LOG.substring(0, 400), 4)

        view.findViewById<TerminalConsoleView>(IdRes.timeTerminalView).display(true)
    }

    /**
     * it_line, it_percent and it_status are looked up on each call rather than held in fields. The
     * two line views get a solid background color, while the text views only change text color.
     */
    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        view.findViewById<View>(IdRes.grid_line).setBackgroundColor(color)
        view.findViewById<View>(IdRes.it_line).setBackgroundColor(color)
        view.findViewById<TextView>(IdRes.it_percent).setTextColor(color)
        view.findViewById<TextView>(IdRes.it_status).setTextColor(color)
        view.findViewById<TerminalConsoleView>(IdRes.timeTerminalView).setColor(color)

        percentView.setTextColor(color)
        statusView.setTextColor(color)
        timeView.setTextColor(color)
    }
}
