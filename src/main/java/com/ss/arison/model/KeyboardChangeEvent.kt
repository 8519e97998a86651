package com.ss.arison.model

/** The keyboard settings changed; value is the new keyboard layout. */
class KeyboardChangeEvent(val value: Int)
