/*
 * Holds a key's style, colors, optional shadow and changeable padding.
 */
package indi.shinado.piping.console.io.theme

class KeyStyle(val style: Int, val themeColor: Int, val backgroundColor: Int, val shadowLayer: ShadowLayer?, var paddingHorizontal: Int, var paddingVertical: Int)
