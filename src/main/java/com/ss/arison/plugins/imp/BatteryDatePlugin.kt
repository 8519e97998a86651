/*
 * Fills a status panel with battery percent, charging status, clock text and the current month and
 * weekday, and keeps an arc image spinning while the panel is visible. createView binds every
 * child view into the lateinit fields, so it must run before any setter, lifecycle callback or
 * setThemeColor call, or Kotlin throws UninitializedPropertyAccessException. The rotation starts
 * once the time terminal finishes its display in onShow. It is cleared in onPause and started
 * again in onResume.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.TerminalConsoleView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BatteryDatePlugin(
        context: Context,
        console: Console,
        group: ViewGroup
) : AbsStatusPlugin(context, console, group) {

    lateinit var batteryView: BatteryView
    lateinit var percentView: TextView
    lateinit var statusView: TextView

    lateinit var monthView: TextView
    lateinit var weekdayView: TextView
    lateinit var hourView: TextView
    lateinit var arcView: View

    lateinit var timeView: TextView

    /**
     * The fixed English locale keeps abbreviations such as "Jan" and "Mon" whatever the device
     * language is.
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)
    private val weekdayFormat = SimpleDateFormat("EEE", Locale.ENGLISH)

    /**
     * Spins the view one full turn every 8000 ms about its own center at constant speed, and
     * restarts forever until clearAnimation is called. Starting it again replaces any animation
     * already on the view.
     */
    private fun startRotation(view: View) {
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 8000
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = Animation.INFINITE
        rotate.repeatMode = Animation.RESTART

        view.startAnimation(rotate)
    }

    override fun setPercent(percent: Int) {
        percentView.text = "$percent%"
        batteryView.setPercent(percent)
    }

    override fun setStatus(status: String) {
        statusView.text = status
    }

    /**
     * Only the first two characters of time are used, so "09:41" shows "09". The time string must
     * have at least two characters or substring throws. Month and weekday come from the current
     * clock, not from the argument.
     */
    override fun setDate(time: String) {
        val now = Date()

        hourView.text = time.substring(0, 2)
        monthView.text = monthFormat.format(now)
        weekdayView.text = weekdayFormat.format(now)
    }

    override fun setTime(time: String) {
        timeView.text = time
    }

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(hostContext).inflate(LayoutRes.layout_plugin_blue, parent, false)
        batteryView = view.findViewById(IdRes.batteryView)
        percentView = view.findViewById(IdRes.grid_percent)
        statusView = view.findViewById(IdRes.grid_status)
        weekdayView = view.findViewById(IdRes.date_weekday)
        monthView = view.findViewById(IdRes.date_month)
        hourView = view.findViewById(IdRes.date_day)
        arcView = view.findViewById(IdRes.date_arc)
        timeView = view.findViewById(IdRes.timeTv)

        return view
    }

    override fun onPause() {
        super.onPause()
        arcView.clearAnimation()
    }

    override fun onResume() {
        super.onResume()
        startRotation(arcView)
    }

    override fun onShow() {
        super.onShow()
        view.findViewById<TerminalConsoleView>(IdRes.timeTerminalView)
                .display(true) {
                    startRotation(arcView)
                }
    }

    /**
     * MULTIPLY tints the backgrounds while keeping their shading under the new color. date_arc is
     * the same image that arcView holds, looked up again by id.
     */
    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        view.findViewById<TerminalConsoleView>(IdRes.timeTerminalView).setColor(color)
        view.findViewById<View>(IdRes.date_background).background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        view.findViewById<View>(IdRes.grid_background).background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        view.findViewById<ImageView>(IdRes.date_arc).setColorFilter(color)
        view.findViewById<TextView>(IdRes.power).setTextColor(color)

        batteryView.setColor(color)
        percentView.setTextColor(color)
        statusView.setTextColor(color)
        timeView.setTextColor(color)

        monthView.setTextColor(color)
        hourView.setTextColor(color)
        weekdayView.setTextColor(color)
    }
}
