package com.ss.arison.plugins

import android.content.Context

import com.ss.aris.open.console.Console

/**
 * Supplies the title, console and context that console layouts read.
 */
interface PluginHost2 {

    val title: String

    val console: Console

    val context: Context

    fun release()

}
