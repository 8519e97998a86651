/*
 * Maps a console layout index to a new PluginHost subclass. Indices 0 to 6 each pick a distinct
 * layout. Any other index, including a negative one, falls back to the classic layout.
 */
package com.ss.arison.plugins

import com.ss.arison.plugins.console.ClassicConsoleLayout
import com.ss.arison.plugins.console.EmptyConsoleLayout
import com.ss.arison.plugins.console.FrameConsoleLayout1
import com.ss.arison.plugins.console.FrameConsoleLayout2
import com.ss.arison.plugins.console.NoConsoleLayout
import com.ss.arison.plugins.console.TerminalConsoleLayout
import com.ss.arison.plugins.console.WindowConsoleLayout

object PluginFactory {

    /**
     * Returns a fresh instance on every call; nothing is cached or shared between calls.
     */
    fun create(index: Int): PluginHost {
        return when (index) {
            0 -> ClassicConsoleLayout()
            1 -> TerminalConsoleLayout()
            2 -> EmptyConsoleLayout()
            3 -> WindowConsoleLayout()
            4 -> FrameConsoleLayout1()
            5 -> FrameConsoleLayout2()
            6 -> NoConsoleLayout()
            else -> ClassicConsoleLayout()
        }
    }

}
