package com.talsavia.piping.keyboard

/**
 * A keyboard preset: its preview picture and the colors, key style, symbols and height it sets.
 */
data class KeyboardStyle(
    val previewRes: Int,
    val textColor: Int,
    val background: Int,
    val buttonColor: Int,
    val style: Int,
    val displaySymbols: Boolean,
    val layout: Int
)
