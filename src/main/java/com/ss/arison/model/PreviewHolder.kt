/*
 * Declares a model class built from an integer and a preview string.
 */
package com.ss.arison.model

class PreviewHolder(value: Int, val preview: String)
