/*
 * Overrides two-color styling: the root view takes the card color and must be a CardView, or the
 * cast throws, while the bar view takes the bar color. show runs the continuation first and only
 * then makes the icon visible.
 */
package com.ss.arison.plugins.console

import android.view.View

import androidx.cardview.widget.CardView

import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginHost

class TerminalConsoleLayout : PluginHost() {

    override fun applyColors(barColor: Int, cardColor: Int) {
        super.applyColors(barColor, cardColor)
        (rootView as CardView).setCardBackgroundColor(cardColor)
        rootView.findViewById<View>(IdRes.bar).setBackgroundColor(barColor)
    }

    override fun getLayoutId(): Int {
        return LayoutRes.layout_console_terminal
    }

    override fun show(then: () -> Unit) {
        then.invoke()
        iconView.visibility = View.VISIBLE
    }
}
