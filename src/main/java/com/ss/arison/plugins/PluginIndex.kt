/*
 * Immutable holder that wraps a single index as a read-only property.
 */
package com.ss.arison.plugins

class PluginIndex(
    val index: Int
)
