/*
 * Style values with defaults; toInt turns ARGB hex literals too large for Int into Int, keeping
 * their bits.
 */
package com.ss.aris

class ColorStyle(
        val backgroundColor: Int = 0xffe03021.toInt(),
        val padding : Int = 0,
        val textColor: Int = 0xffe4341b.toInt(),
        val strokeWidth: Int = 0,
        val dotSize: Int = 2,
        upCase : Boolean = true)
