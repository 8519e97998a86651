package com.ss.berris.configs.values

/** A new keyboard height for the running launcher. */
class KeyboardHeightEvent(val value: Int)
