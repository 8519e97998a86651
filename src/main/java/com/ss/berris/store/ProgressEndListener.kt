package com.ss.berris.store

/** What runs when a tier's progress bar has filled: nothing more to do. */
object ProgressEndListener : () -> Unit {
    /**
     * Returns Unit; a full bar starts nothing further.
     */
    override fun invoke() = Unit
}
