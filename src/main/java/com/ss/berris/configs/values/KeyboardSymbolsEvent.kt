package com.ss.berris.configs.values

/** Whether the running launcher's keyboard shows symbols. */
class KeyboardSymbolsEvent(val value: Boolean)
