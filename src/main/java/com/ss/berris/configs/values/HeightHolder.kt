/*
 * Immutable wrapper carrying a single Int, read through height.
 */
package com.ss.berris.configs.values

class HeightHolder(val height: Int)
