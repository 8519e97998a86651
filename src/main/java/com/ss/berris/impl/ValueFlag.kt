/*
 * An immutable pair holding an integer value and a boolean flag.
 */
package com.ss.berris.impl

class ValueFlag(val value: Int, val flag: Boolean)
