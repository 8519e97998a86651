/*
 * Wraps a single integer offset value for passing between components.
 */
package com.ss.arison.model

class OffsetHolder(val offset: Int)
