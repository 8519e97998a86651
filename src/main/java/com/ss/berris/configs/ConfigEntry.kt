/*
 * Holds a start and end index together with a config string, which defaults to empty.
 */
package com.ss.berris.configs

class ConfigEntry(
    val startIndex : Int,
    val endIndex : Int,
    val config : String = ""

)
