/*
 * Supplies the second frame layout, calling show's continuation at once and leaving colors
 * untouched in applyColor.
 */
package com.ss.arison.plugins.console

import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginHost

class FrameConsoleLayout2 : PluginHost() {
    override fun getLayoutId(): Int {
        return LayoutRes.layout_console_frame_2
    }

    override fun show(then: () -> Unit) {
        then.invoke()
    }

    override fun applyColor(color: Int) {

    }

}
