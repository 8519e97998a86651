/*
 * Holds no state, because its index parameter is not declared as a property.
 */
package com.ss.arison.plugins

class PluginPlaceholder(
    index: Int
)
