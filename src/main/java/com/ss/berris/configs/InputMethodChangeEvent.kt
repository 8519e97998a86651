package com.ss.berris.configs

/** A new input method (the launcher's own keyboard or the system's) was chosen. */
class InputMethodChangeEvent(val value: Int)
