package com.ss.arison.plugins

/**
 * The launcher as the plugin pickers reach it: puts the chosen plugin into a slot.
 */
interface IPluginSetting {

    fun applyStyle(slot: Int, pluginId: Int)

}
