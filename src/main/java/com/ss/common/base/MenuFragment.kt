package com.ss.common.base

/** A fragment hosted by TerminalActivity2 that supplies the menu shown in its toolbar. */
interface MenuFragment {
    fun menuRes(): Int
}
