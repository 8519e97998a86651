package com.ss.arison.model

/** New themes arrived from the store; the newest one has these ids. */
class NewThemeEvent(val serverId: Int, val themeId: Int)
