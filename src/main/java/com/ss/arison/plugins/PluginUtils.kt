/*
 * Declares an empty class with no members, state or behavior.
 */
package com.ss.arison.plugins

class PluginUtils {
}
