/*
 * Supplies fixed defaults for a lockable terminal launcher: a text color per console category,
 * white as the general text color, a text size of 10, and the keyboard colors and style.
 */
package com.ss.arison.configurable

import android.graphics.Color
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.AppColorIds
import com.ss.arison.lock.BaseLockableTerminalLauncher
import com.ss.berris.AdvancedKeyboardSettings
import com.ss.berris.TextSizeable

abstract class DefaultConfigTerminalLauncher : BaseLockableTerminalLauncher(), ITextureAris, AdvancedKeyboardSettings, TextSizeable {

    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        return when(type) {
            ITextureAris.ColorType.APP -> Color.GREEN
            ITextureAris.ColorType.CONTACT -> Color.YELLOW
            ITextureAris.ColorType.PIPE -> Color.RED
            // Unlike the other categories, the theme color is read from resources through `that`
            // at call time, not fixed; categories not listed fall back to opaque white.
            ITextureAris.ColorType.THEME -> that.resources.getColor(AppColorIds.window_base_color)
            else -> 0xffffffff.toInt()
        }
    }

    override fun getDefaultTextColor(): Int {
        return 0xffffffff.toInt()
    }

    override fun getDefaultTextSize(): Int {
        return 10
    }

    override fun getKeyboardTextColor(): Int {
        // As an ARGB int, -1 is the same as 0xffffffff, opaque white, matching the default text
        // color.
        return -1
    }

    override fun getKeyboardButtonColor(): Int {
        return Color.parseColor("#555555")
    }

    override fun getKeyboardBackgroundColor(): Int {
        // A color int of 0 is fully transparent.
        return 0
    }

    override fun getKeyboardStyle(): Int {
        return 0
    }
}
