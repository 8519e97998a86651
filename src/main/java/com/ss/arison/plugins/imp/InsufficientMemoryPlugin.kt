/*
 * Adds an insufficient-memory warning to a status plugin whose layout comes from a subclass. That
 * layout must contain button_insufficient_memory, with terminalConsoleView, button and bling
 * inside it. showWarning reveals the panel and runs the terminal view, and the inner button and
 * blink appear only when the terminal view calls back. A normal updatePercent stops the blink and
 * hides the panel again.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.TerminalConsoleView

abstract class InsufficientMemoryPlugin(context: Context, console: Console, stageGroup: ViewGroup?) :
    AbsStatusPlugin(context, console, stageGroup) {

    override fun isEnabled(): Boolean {
        return true
    }

    override fun showWarning() {
        val buttonInsufficientMemory = getContentView()
            .findViewById<View>(com.ss.arison.IdRes.button_insufficient_memory)

        buttonInsufficientMemory.visibility = View.VISIBLE
        val terminalView =
            buttonInsufficientMemory.findViewById<TerminalConsoleView>(IdRes.terminalConsoleView)
        // The lambda runs as the terminal view's callback, not straight away, so the button and
        // blink appear only after start reports back.
        terminalView.start(true) {
            buttonInsufficientMemory.findViewById<View>(IdRes.button).visibility = View.VISIBLE

            val blinkAnimation = AlphaAnimation(1.0f, 0.0f)
            blinkAnimation.interpolator = AccelerateInterpolator()
            blinkAnimation.duration = 500
            blinkAnimation.repeatMode = Animation.REVERSE
            blinkAnimation.repeatCount = Animation.INFINITE
            buttonInsufficientMemory.findViewById<View>(IdRes.bling)
                .startAnimation(blinkAnimation)
        }
        // Each showWarning call replaces the earlier listener, so only one handler is ever
        // attached. It passes true to onMemoryClick.
        buttonInsufficientMemory.setOnClickListener {
            onMemoryClick(true)
        }
    }

    /**
     * Readings that are not normal leave the warning untouched. Here bling is looked up from the
     * whole content view, while showWarning looks it up inside the panel.
     */
    override fun updatePercent(percent: Int, normal: Boolean) {
        if (!normal)
            return

        getContentView().findViewById<View>(IdRes.bling).clearAnimation()
        getContentView().findViewById<View>(com.ss.arison.IdRes.button_insufficient_memory).visibility = View.GONE
    }
}
