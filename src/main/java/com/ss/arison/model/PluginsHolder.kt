package com.ss.arison.model

/**
 * Posted when the plugin panels are switched on (true) or off.
 */
class PluginsHolder(val show: Boolean)
