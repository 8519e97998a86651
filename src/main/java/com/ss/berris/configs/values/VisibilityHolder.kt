/*
 * Immutable wrapper carrying a single Boolean, read through visible.
 */
package com.ss.berris.configs.values

class VisibilityHolder(val visible: Boolean)
