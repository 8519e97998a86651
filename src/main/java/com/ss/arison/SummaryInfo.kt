/*
 * Reading summary always throws NullPointerException; the class stores no state.
 */
package com.ss.arison

class SummaryInfo {
    val summary: String
            get() =
        throw NullPointerException()

}
