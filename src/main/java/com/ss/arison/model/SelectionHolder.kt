/*
 * Wraps a single Boolean recording whether something is selected.
 */
package com.ss.arison.model

class SelectionHolder(val selected: Boolean)
