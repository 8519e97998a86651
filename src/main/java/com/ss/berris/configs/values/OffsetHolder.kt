/*
 * Immutable wrapper carrying a single Int, read through offset.
 */
package com.ss.berris.configs.values

class OffsetHolder(val offset: Int)
