/*
 * Builds a status panel showing battery percent, a status text, day and month, a typing code view
 * and two spinning images. AbsStatusPlugin drives the updateBattery, updateStatus and updateDate
 * overrides. createView binds the lateinit fields, so it must run before onStartup, setIndex or
 * any update. onPause and onResume forward to codingView so that typing stops and restarts with
 * the plugin.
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
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.AbsStatusPlugin
import indi.shinado.piping.config.InputString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IronmanStatusPlugin(context: Context, console: Console, group: ViewGroup) :
    AbsStatusPlugin(context, console, group) {

    lateinit var monthView: TextView
    lateinit var dayView: TextView

    lateinit var codingView: CodingView
    lateinit var batteryView: BatteryView
    lateinit var percentView: TextView
    lateinit var statusView: TextView

    private val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)

    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(hostContext)
        val view = inflater.inflate(
            LayoutRes.layout_plugin_ironman, parent, false
        )

        codingView = view.findViewById(IdRes.codingTv)
        batteryView = view.findViewById(IdRes.batteryView)
        percentView = view.findViewById(IdRes.grid_percent)
        statusView = view.findViewById(IdRes.grid_status)
        monthView = view.findViewById(IdRes.date_month)
        dayView = view.findViewById(IdRes.date_day)

        return view
    }

    override fun onPause() {
        super.onPause()
        codingView.pause()
    }

    override fun onResume() {
        super.onResume()
        codingView.resume()
    }

    override fun onStartup() {
        super.onStartup()
        // Takes the first 400 characters of InputString.LOG; a shorter log would make substring
        // throw.
        var text = InputString.LOG.substring(0, 400)
        codingView.typeText(text, 4)

        // The battery gauge and the date arc both spin with the same endless rotation.
        startRotation(batteryView)
        startRotation(view.findViewById(IdRes.date_arc))

    }

    /**
     * One full clockwise turn around the view's own center every 8 seconds, at constant speed,
     * restarting from 0 forever.
     */
    private fun startRotation(view: View) {
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.duration = 8000L
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART
        view.startAnimation(rotateAnimation)
    }

    /**
     * The backgrounds are tinted with MULTIPLY, so white areas take the color and dark areas stay
     * dark. The arc uses ImageView.setColorFilter(int), which applies SRC_ATOP, and the grid line
     * is filled with the plain color.
     */
    override fun setIndex(index: Int) {
        super.setIndex(index)
        view.findViewById<View>(IdRes.date_background).background.setColorFilter(
            index,
            PorterDuff.Mode.MULTIPLY
        )
        view.findViewById<View>(IdRes.grid_background).background.setColorFilter(
            index,
            PorterDuff.Mode.MULTIPLY
        )

        view.findViewById<ImageView>(IdRes.date_arc).setColorFilter(index)
        view.findViewById<View>(IdRes.grid_line).setBackgroundColor(index)

        batteryView.setColor(index)
        percentView.setTextColor(index)
        statusView.setTextColor(index)

        monthView.setTextColor(index)
        dayView.setTextColor(index)
    }

    /**
     * For example, 85 shows as "85%" and is also passed to the gauge.
     */
    override fun updateBattery(percent: Int) {
        percentView.text = "$percent%"
        batteryView.setPercent(percent)
    }

    override fun updateStatus(status: String) {
        statusView.text = status
    }

    /**
     * The day comes from the first two characters of textTime and the month from the current
     * clock, so "12…" in March gives "12" and "Mar". Input shorter than two characters throws.
     */
    override fun updateDate(textTime: String) {
        val date = Date()
        dayView.text = textTime.substring(0, 2)
        monthView.text = monthFormat.format(date)
    }
}
