/*
 * Supplies the fixed list of color choices, each as a ColorOption with the same color in all four
 * slots. Three of the named colors are parsed from hex strings and the rest are written as signed
 * Int literals.
 */
package com.ss.berris.configs

import android.graphics.Color

object ColorPalette {

    /**
     * A new list is built on every call, in this order: ten single-color options, then one
     * all-zero option whose extra fifth argument is 1.
     */
    fun getColorOptions(): List<ColorOption> {
        var purple = Color.parseColor("#FFC6FFFF")
        var blue = Color.parseColor("#04FCF2")
        var blue2 = Color.parseColor("#35B8F0")
        var greenishBlue = Color.parseColor("#8EFF71")
        var greenishBlue2 = Color.parseColor("#D5FFC6")

        return listOf(
            ColorOption(-0xc3a, -0xc3a, -0xc3a, -0xc3a),
            ColorOption(purple, purple, purple, purple),
            ColorOption(-0xff0100, -0xff0100, -0xff0100, -0xff0100),
            ColorOption(-0x224f00e4, -0x224f00e4, -0x224f00e4, -0x224f00e4),
            ColorOption(-0x10000, -0x10000, -0x10000, -0x10000),
            ColorOption(blue2, blue2, blue2, blue2),
            ColorOption(-0x100, -0x100, -0x100, -0x100),
            ColorOption(blue, blue, blue, blue),
            ColorOption(greenishBlue2, greenishBlue2, greenishBlue2, greenishBlue2),
            ColorOption(greenishBlue, greenishBlue, greenishBlue, greenishBlue),
            ColorOption(0, 0, 0, 0, 1)
        )
    }
}
