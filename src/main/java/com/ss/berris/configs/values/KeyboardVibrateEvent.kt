package com.ss.berris.configs.values

/** A new keyboard vibration level for the running launcher. */
class KeyboardVibrateEvent(val value: Int)
