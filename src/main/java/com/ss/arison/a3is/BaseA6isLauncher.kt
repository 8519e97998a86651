package com.ss.arison.a3is

import com.ss.arison.IdRes
import com.ss.arison.tutorial.BaseBottomWidgetLauncher
import com.ss.berris.analytics.Analytics

/**
 * The launcher of the A6is look: the console fades in at start.
 */
abstract class BaseA6isLauncher : BaseBottomWidgetLauncher() {

    override fun initWithoutAnimation() {
        findViewById<android.view.View>(IdRes.touchView)?.alpha = 1f
    }

    override fun startAnimation(callback: () -> Unit) {
        val root = findViewById<android.view.View>(IdRes.touchView)
        if (root == null) {
            callback()
            return
        }
        root.alpha = 0f
        root.animate().alpha(1f).setDuration(600).withEndAction(callback).start()
    }

    /** The free-unlock dialog is done: the start goes on. */
    open fun afterFreeUnlock() {
        continueStartup()
    }

    /** Reports a step of the first-run tutorial. */
    fun reportEvent(category: String, event: String) {
        Analytics.logAction(that, "tutorial_$category", event)
    }
}
