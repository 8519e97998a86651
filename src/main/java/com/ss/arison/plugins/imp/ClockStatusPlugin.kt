/*
 * Shows a clock in the status bar: hours and minutes and the seconds in separate text views, a
 * two-character day with an English weekday abbreviation, and a spinner view that rotates without
 * stopping. createView must run first, because it fills the lateinit views that setDate, setTime
 * and applyThemeColor write to; calling them earlier throws UninitializedPropertyAccessException.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.AbsStatusPlugin
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClockStatusPlugin(
        context: Context,
        console: Console,
        statusBar: ViewGroup)
    : AbsStatusPlugin(context, console, statusBar) {

    private lateinit var weekText: TextView
    private lateinit var timeText: TextView
    private lateinit var secondText: TextView
    private lateinit var dayText: TextView

    /**
     * Fixed to English, so the weekday reads like "Mon" whatever the device locale is.
     */
    private val weekFormat: SimpleDateFormat = SimpleDateFormat("EEE", Locale.ENGLISH)

    /**
     * Only the first two characters of the string are shown, and a shorter string throws; the
     * weekday comes from the current system time, not from the string.
     */
    override fun setDate(time: String) {
        dayText.text = time.subSequence(0, 2)
        weekText.text = weekFormat.format(Date())
    }

    /**
     * Expects at least eight characters laid out as hh:mm:ss: "14:32:07" gives "14:32" and "07",
     * and index 5 is skipped. Shorter strings throw StringIndexOutOfBoundsException.
     */
    override fun setTime(time: String) {
        timeText.text = time.substring(0, 5)
        secondText.text = time.substring(6, 8)
    }

    override fun createView(viewGroup: ViewGroup): View {

        val view = LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_h2d, viewGroup, false)
        weekText = view.findViewById(R.id.weekTv)
        timeText = view.findViewById(R.id.timeTv)
        secondText = view.findViewById(R.id.secondTv)
        dayText = view.findViewById(R.id.dayTv)

        return view
    }


    override fun refreshValues() {
        super.refreshValues()

        // One full turn about the view's centre, lasting 30,000 ms at constant speed and repeating
        // forever; each refresh starts a new animation, which replaces the one already running on
        // the spinner.
        val rotateAnim = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        rotateAnim.duration = (30 * 1000).toLong()
        rotateAnim.interpolator = LinearInterpolator()
        rotateAnim.repeatMode = Animation.RESTART
        rotateAnim.repeatCount = Animation.INFINITE

        view.findViewById<View>(R.id.clock_spin).startAnimation(rotateAnim)
    }


    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)

        weekText.setTextColor(color)
        timeText.setTextColor(color)
        secondText.setTextColor(color)
        dayText.setTextColor(color)
    }

}
