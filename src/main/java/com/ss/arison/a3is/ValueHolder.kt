/*
 * Immutable wrapper around one string, read back through getValue.
 */
package com.ss.arison.a3is

class ValueHolder(private val value: String) {

    fun getValue() = value
}
