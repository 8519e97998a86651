/*
 * resolve ends by throwing NullPointerException, so no caller ever receives its Int result.
 */
package com.ss.berris.configs

class Placeholder {
    fun resolve() : Int {
        throw NullPointerException()
    }
}
