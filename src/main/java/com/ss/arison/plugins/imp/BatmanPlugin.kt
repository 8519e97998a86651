/*
 * Builds a status panel from an inflated layout and fills it with percent, status and date text.
 * createView stores the child views in lateinit fields, the overridden setters write into them,
 * and setThemeColor tints them together with other views it looks up again each time. The fields
 * are assigned only in createView, so calling a setter or setThemeColor before it throws
 * UninitializedPropertyAccessException. onStart starts the coding text and an endless spin on the
 * date arc. onPause and onResume only pause and resume the coding view, so the spin keeps running.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class BatmanPlugin(context: Context, console: Console, root: ViewGroup?) :
        AbsStatusPlugin(context, console, root) {

    lateinit var codingView: CodingView
    lateinit var percentView: TextView
    lateinit var statusView: TextView
    lateinit var monthView: TextView
    lateinit var dayView: TextView

    /**
     * Formats only the abbreviated month name, always in English whatever the device locale, for
     * example "Jan".
     */
    private val dateFormat = SimpleDateFormat("MMM", Locale.ENGLISH)

    /**
     * Turns the view a full circle about its own centre every 8 seconds at constant speed, then
     * restarts from 0 degrees. It repeats until the animation is cleared.
     */
    private fun rotateView(view: View) {
        val r = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        r.duration = 8000
        r.interpolator = LinearInterpolator()
        r.repeatCount = RotateAnimation.INFINITE
        r.repeatMode = RotateAnimation.RESTART
        view.startAnimation(r)
    }

    override fun setPercent(percent: Int) {
        percentView.text = "$percent%"
    }

    override fun setStatus(status: String) {
        statusView.text = status
    }

    /**
     * The day label shows the first two characters of time, but the month comes from the system
     * clock rather than from time, so the two can disagree if time describes another date. A time
     * string shorter than two characters throws StringIndexOutOfBoundsException.
     */
    override fun setTime(time: String) {
        val now = Date()
        dayView.text = time.substring(0, 2)
        monthView.text = dateFormat.format(now)
    }

    override fun createView(root: ViewGroup): View {
        val v = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_plugin_batman, root, false)
        codingView = v.findViewById(IdRes.bat_codingTv)
        percentView = v.findViewById(IdRes.grid_percent)
        statusView = v.findViewById(IdRes.grid_status)
        monthView = v.findViewById(IdRes.bat_date_month)
        dayView = v.findViewById(IdRes.bat_date_day)
        return v
    }

    override fun onPause() {
        super.onPause()
        codingView.pause()
    }

    override fun onResume() {
        super.onResume()
        codingView.resume()
    }

    override fun onStart() {
        super.onStart()
        // substring(0, 400) throws if InputString.LOG has fewer than 400 characters. The local
        // name shadows the InputString class for the rest of this method.
        val InputString = InputString.LOG.substring(0, 400)
        codingView.startCoding(InputString, 4)

        val view = getContentView().findViewById<View>(IdRes.bat_date_arc)
        rotateView(view)
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        // MULTIPLY blends the theme colour with the background drawable's own pixels instead of
        // replacing them, so the drawable's shading is kept.
        getContentView().findViewById<View>(IdRes.bat_date_background).background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        getContentView().findViewById<ImageView>(IdRes.bat_date_arc).setColorFilter(color)
        getContentView().findViewById<View>(IdRes.grid_line).setBackgroundColor(color)
        getContentView().findViewById<View>(IdRes.it_line).setBackgroundColor(color)
        getContentView().findViewById<TextView>(IdRes.it_percent).setTextColor(color)
        getContentView().findViewById<TextView>(IdRes.it_status).setTextColor(color)
        percentView.setTextColor(color)
        statusView.setTextColor(color)
        monthView.setTextColor(color)
        dayView.setTextColor(color)
    }
}
