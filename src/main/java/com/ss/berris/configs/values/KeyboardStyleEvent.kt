package com.ss.berris.configs.values

/** A new keyboard style for the running launcher. */
class KeyboardStyleEvent(val value: Int)
