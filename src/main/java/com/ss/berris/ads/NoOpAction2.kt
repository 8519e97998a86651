/*
 * A second no-argument callback that does nothing and returns Unit.
 */
package com.ss.berris.ads

internal object NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
