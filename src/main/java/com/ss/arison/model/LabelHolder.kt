package com.ss.arison.model

/**
 * Wraps a single String label value for passing between components.
 */
class LabelHolder(val value: String)
