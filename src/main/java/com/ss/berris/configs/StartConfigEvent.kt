package com.ss.berris.configs

/** Opens one of Home's settings; value is an IConfigBridge flag (WALLPAPER, WIDGET, ...). */
class StartConfigEvent(val value: Int)
