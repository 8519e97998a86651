/*
 * Contract for sending commands, querying string values by key, and applying styles.
 */
package com.ss.arison.plugins

interface PluginBridge {

    fun sendCommand(color: String, key : String)

    fun query(key: String): String

    fun applyStyle(styleId: Int, color: Int)

}
