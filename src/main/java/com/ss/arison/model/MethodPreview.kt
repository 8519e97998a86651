/*
 * Pairs a method string with a preview string in one object.
 */
package com.ss.arison.model

class MethodPreview(val method: String, val preview: String)
