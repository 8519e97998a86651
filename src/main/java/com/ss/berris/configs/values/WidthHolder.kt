/*
 * Immutable wrapper carrying a single Int, read through width.
 */
package com.ss.berris.configs.values

class WidthHolder(val width: Int)
