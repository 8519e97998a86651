package com.ss.arison.model

/**
 * Wraps a single Boolean recording whether something is enabled.
 */
class FlagHolder(val enabled: Boolean)
