/*
 * Wraps a single integer code value for passing between components.
 */
package com.ss.arison.model

class CodeHolder(val code: Int)
