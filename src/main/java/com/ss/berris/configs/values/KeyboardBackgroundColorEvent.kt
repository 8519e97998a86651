package com.ss.berris.configs.values

/** A new keyboard background colour for the running launcher. */
class KeyboardBackgroundColorEvent(val value: Int)
