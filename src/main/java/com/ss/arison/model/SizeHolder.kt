/*
 * Wraps a single integer size value for passing between components.
 */
package com.ss.arison.model

class SizeHolder(val size: Int)
