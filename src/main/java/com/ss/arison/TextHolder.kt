/*
 * Immutable wrapper around a single non-null string.
 */
package com.ss.arison

class TextHolder(
        val text: String
)
