package com.ss.arison.model

/**
 * Wraps a single integer index value for passing between components.
 */
class IndexHolder(val index: Int)
