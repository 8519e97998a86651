/*
 * Wraps a single integer level value for passing between components.
 */
package com.ss.arison.model

class LevelHolder(val level: Int)
