/*
 * Pairs a texture color type with an integer opacity value.
 */
package com.ss.arison.model

import com.ss.aris.open.console.functionality.ITextureAris

class ColorHolder(val type: ITextureAris.ColorType, val opacity: Int)
