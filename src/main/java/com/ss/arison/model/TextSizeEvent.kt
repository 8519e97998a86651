package com.ss.arison.model

/** A new text size for the running launcher. */
class TextSizeEvent(val value: Int)
