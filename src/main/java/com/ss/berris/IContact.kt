package com.ss.berris

/** A launcher that can search contacts. */
interface IContact {

    /**
     * Switches contact search off; loadContactPipe switches it back on.
     */
    fun disableContactPipe()

    fun loadContactPipe()
}
