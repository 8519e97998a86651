/*
 * Reading title or iconResId always throws NullPointerException; nothing is stored.
 */
package com.ss.arison

class ItemInfo {
    val title: String
        get() =
            throw NullPointerException()

    val iconResId: Int
        get() =
        throw NullPointerException()


}
