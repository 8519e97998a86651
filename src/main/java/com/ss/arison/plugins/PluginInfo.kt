package com.ss.arison.plugins

/**
 * A plugin of the registry: its id and its picture (icon and preview). A free one is never
 * locked. The pickers and windows read the same values under other names.
 */
class PluginInfo(val id: Int, val iconRes: Int, val isFree: Boolean) {

    /**
     * All aliases read id or iconRes, so every reader sees the same value.
     */
    val pluginId: Int
        get() = id

    /** A plugin window shows the plugin by its id. */
    val widgetId: Int
        get() = id

    val previewResId: Int
        get() = iconRes

    val drawable: Int
        get() = iconRes

    val iconName: Int
        get() = iconRes

    val isDefaultPlugin: Boolean
        get() = isFree
}

/** The entries of the plugin window picker. */
typealias PluginObj = PluginInfo
