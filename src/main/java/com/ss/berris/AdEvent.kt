package com.ss.berris

/**
 * Posted about an ad of the given type; paid tells whether it was offered for a paid item.
 */
class AdEvent(val type: Int, val paid: Boolean) {

    /**
     * Compared with AdEvent.type.
     */
    companion object {
        /** The ad could not be shown. */
        const val typeNotDisplayed = 1
    }
}
