/*
 * Takes a from string in its constructor but keeps no property.
 */
package com.ss.arison.multiple

class PreviewOrigin(from: String)
