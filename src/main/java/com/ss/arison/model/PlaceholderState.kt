/*
 * Declares a model type exposing a read-only Boolean isReady property.
 */
package com.ss.arison.model

class PlaceholderState{
    val isReady: Boolean
        get() = throw NullPointerException()
}
