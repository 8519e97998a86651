/*
 * Shows an overlay with a memory line chart and a typed "cleaning" sequence when the command has
 * no parameters. First the analysis text types out. Then the terminal view runs, and after it a
 * blinking view appears. Tapping that view hides the terminal, types the cleaning text and asks
 * the chart presenter to finish, and the cleared text is typed once it does. The presenter is
 * created and resumed before the overlay is shown and stopped when the overlay closes.
 */
package indi.shinado.piping.pipes.impl.action.memory

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.text.TypingOption
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.OverlayPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableRes
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.StringResources
import com.ss.arison.chart.MemoryChart
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.analytics.Analytics
import com.ss.views.TerminalConsoleView
import lecho.lib.hellocharts.view.LineChartView

class MemoryPipe(id: Int) : OverlayPipe(id) {

    override fun onParamsEmpty(rs: Pipe, callback: BasePipe.OutputCallback) {
        Analytics.logEvent(context, "memory", "display")
        val overlayView = LayoutInflater.from(context).inflate(LayoutRes.layout_memory, null, false)
        val lineView = overlayView.findViewById<LineChartView>(IdRes.lineChartView)
        val presenter = MemoryChart(context, lineView)
        // Copying the property into a local lets the is-check below smart-cast it, because the
        // property could change between reads.
        val console = console
        if (console is ITextureAris) {
            val defColor = console.getDefaultTextColor(ITextureAris.ColorType.THEME)
            val textColor = configurations.getTextColor(ITextureAris.ColorType.THEME, defColor)
            // The background is the theme text color at alpha 64 of 255, about 25% opacity, so the
            // chart sits on a faint tint of the line color.
            overlayView.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(textColor, 64))
            presenter.lineColor = textColor
        }
        val tv = overlayView.findViewById<AutoTypeTextView>(IdRes.memory_tv)
        // The rest of the sequence runs inside this callback, so nothing after it starts until the
        // analysis text has finished typing.
        tv.typeWithOption(context.getString(StringResources.memory_analysis), TypingOption(50, 1000, 100, 200)) {
            val term = overlayView.findViewById<TerminalConsoleView>(IdRes.terminalConsoleView)
            // The blinking view appears only once the terminal view's start callback has fired.
            term.start(true) {
                // Fades from fully opaque to transparent over 500 ms and reverses endlessly, so it
                // blinks until clearAnimation is called on click.
                val a = AlphaAnimation(1.0f, 0.0f)
                a.interpolator = AccelerateInterpolator()
                a.duration = 500
                a.repeatMode = Animation.REVERSE
                a.repeatCount = Animation.INFINITE
                val bling = overlayView.findViewById<View>(IdRes.bling)
                bling.visibility = View.VISIBLE
                bling.startAnimation(a)
                // The cleaning text is typed right away. The cleared text waits for the
                // presenter's requestFinish callback.
                bling.setOnClickListener {
                    Analytics.logEvent(context, "memory", "clean")
                    term.visibility = View.GONE
                    bling.clearAnimation()
                    bling.visibility = View.GONE
                    tv.typeWithOption(context.getString(StringResources.memory_cleaning), TypingOption(50, 0, 100, 200)) {}
                    presenter.requestFinish {
                        tv.typeWithOption(context.getString(StringResources.memory_cleared), TypingOption(50, 0, 100, 200)) {}
                    }
                }
            }
        }
        // The chart starts at once, alongside the typing sequence above, rather than after it.
        presenter.onCreate()
        // The cast below assumes the console is an AdvanceConsole and throws if it is not.
        presenter.resume()
        (console as AdvanceConsole).displayOverlay(overlayView, rs, 280, 200, object : AdvanceConsole.ViewEventCallback {
            // Pairs with onCreate and resume above by stopping the presenter when the overlay is
            // closed.
            override fun onViewClosed(): Boolean {
                presenter.stop()
                return true
            }

            // Focus changes are ignored.
            override fun onFocusChange(hasFocus: Boolean) {

            }
        })
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return DrawableRes.ic_p_memory
    }

    override fun getDisplayName(): String {
        return "memory"
    }
}
