package com.ss.berris.configs.values

/** A new keyboard key colour for the running launcher. */
class KeyboardButtonColorEvent(val value: Int)
