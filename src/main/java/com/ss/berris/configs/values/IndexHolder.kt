/*
 * Immutable wrapper carrying a single Int, read through index.
 */
package com.ss.berris.configs.values

class IndexHolder(val index: Int)
