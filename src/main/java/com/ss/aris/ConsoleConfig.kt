/*
 * Console settings with defaults, where all five colors share one ARGB value.
 */
package com.ss.aris

/**
 * The escaped \$v keeps the literal characters $v in initText instead of interpolating; items and
 * extras are constructor parameters only, not properties.
 */
class ConsoleConfig(
        val wallpaper: String = "-16777216",
        val initText: String = "wsp_stp_auth_build.bui\nAccount:******\nPassword:***************\nAccess granted\nLoading configurations...\nLoading variables...\nLoading system config...\nInitializing Protocol Aris...\nInitialization completed.\nAris Console version \$v",
        val textColor: Int = 0xffe4341b.toInt(),
        val hintColor: Int = 0xffe4341b.toInt(),
        val errorColor: Int = 0xffe4341b.toInt(),
        val successColor: Int = 0xffe4341b.toInt(),
        val warnColor: Int = 0xffe4341b.toInt(),
        val typeface: String = "ubuntu.ttf",
        items: String = "",
        extras: String = ""
)
