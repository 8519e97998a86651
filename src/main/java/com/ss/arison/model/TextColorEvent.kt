package com.ss.arison.model

import com.ss.aris.open.console.functionality.ITextureAris

/** A new text colour of one kind for the running launcher. */
class TextColorEvent(val type: ITextureAris.ColorType, val color: Int)
