/*
 * Immutable wrapper carrying a single Boolean, read through enabled.
 */
package com.ss.berris.configs.values

class FlagHolder(val enabled: Boolean)
