/*
 * Wraps a single String text value for passing between components.
 */
package com.ss.arison.model

class TextValue(val value: String)
