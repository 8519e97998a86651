/*
 * An empty class with no members or state.
 */
package com.ss.arison.multiple

class PlaceholderMarker
