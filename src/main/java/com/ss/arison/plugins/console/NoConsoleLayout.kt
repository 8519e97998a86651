/*
 * Supplies the layout without a console; show and hide only call their continuations immediately.
 */
package com.ss.arison.plugins.console

import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginHost

class NoConsoleLayout : PluginHost() {

    override fun getLayoutId(): Int {
        return LayoutRes.layout_console_none
    }

    override fun show(then: () -> Unit) {
        then.invoke()
    }

    override fun hide(then: () -> Unit) {
        then.invoke()
    }

}
