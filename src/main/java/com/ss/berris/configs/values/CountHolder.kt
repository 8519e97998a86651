/*
 * Immutable wrapper carrying a single Int, read through count.
 */
package com.ss.berris.configs.values

class CountHolder(val count: Int)
