/*
 * Runs when a widget finishes entering, logging that and then applying the launcher's lock state
 * to the attached plugin.
 */
package com.ss.arison.tutorial

internal class WidgetStartCallback(private val launcher: BaseBottomWidgetLauncher) : () -> Unit {

    override fun invoke() {
        launcher.logDebug("widget start finished")
        launcher.applyLockState()
    }
}
