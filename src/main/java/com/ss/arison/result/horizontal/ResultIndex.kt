/*
 * Holds a single integer index in an immutable wrapper class.
 */
package com.ss.arison.result.horizontal

class ResultIndex(val index: Int)
