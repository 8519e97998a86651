/*
 * A zero-argument function that does nothing, used as a default callback.
 */
package com.ss.berris.profile

internal object NoOpAction : () -> Unit {
    private fun doNothing() {
        // ignore
    }

    override fun invoke() {
        doNothing()
    }
}
