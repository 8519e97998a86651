/*
 * Immutable wrapper carrying a single Int, read through level.
 */
package com.ss.berris.home

class LevelHolder(val level: Int)
