/*
 * Exposes a single private constant through getHomeValue, which always returns 1.
 */
package com.ss.berris.settings

class HomeConstants {
    companion object {
        private val value = 1

        fun getHomeValue(): Int = value
    }
}
