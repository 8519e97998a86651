/*
 * Immutable wrapper carrying a single Int, read through size.
 */
package com.ss.berris.configs.values

class SizeHolder(val size: Int)
