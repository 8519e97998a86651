/*
 * Holds an optional list of ints, which is null by default.
 */
package com.ss.arison.multiple

class IntListHolder(val list: List<Int>? = null) {

}
