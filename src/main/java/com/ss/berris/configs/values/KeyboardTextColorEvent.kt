package com.ss.berris.configs.values

/** A new keyboard text colour for the running launcher. */
class KeyboardTextColorEvent(val value: Int)
