/*
 * Builds a map view with a small blinking square marker at its center and a text label in the
 * top-left corner. Callers set the label with withUserInfo, call load once to assemble and get the
 * view, and drive the blink with resume, pause and destroy.
 */
package indi.shinado.piping.pipes.impl.action.mylocation

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.console.Console

/**
 * A map with the user's marker blinking on it and the user's name in the corner.
 */
class MyLocationView(console: Console, private val context: Context, parent: ViewGroup, from: String) {

    private val root = FrameLayout(context)
    private val map = ImageView(context)
    private val label = TextView(context)
    private val marker = View(context)
    private var userInfo = ""

    fun withUserInfo(name: String, id: String, location: String) {
        // Empty parts are dropped: ("name", "", "city") gives "name\ncity", with no blank line.
        userInfo = listOf(name, id, location).filter { it.isNotEmpty() }.joinToString("\n")
    }

    /** The map ("drawable://<id>") with the marker and the user info; the view to show. */
    fun load(image: String): View {
        map.adjustViewBounds = true
        map.scaleType = ImageView.ScaleType.FIT_CENTER
        image.removePrefix("drawable://").toIntOrNull()?.let { map.setImageResource(it) }
        label.text = userInfo
        label.setTextColor(Color.WHITE)
        // This is 8 dp in pixels: on a 2.0-density screen the marker is 16 px square.
        val size = (8 * context.resources.displayMetrics.density).toInt()
        marker.setBackgroundColor(Color.WHITE)
        // Android throws when a view that already has a parent is added again, so load must run
        // only once per instance.
        root.addView(map, FrameLayout.LayoutParams(-1, -2))
        root.addView(label, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.START))
        root.addView(marker, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        resume()
        return root
    }

    /**
     * This must be called after load, because load sets the label and marker back to white.
     */
    fun setButtonStyle(color: Int) {
        label.setTextColor(color)
        marker.setBackgroundColor(color)
    }

    fun resume() {
        marker.startAnimation(AlphaAnimation(1f, 0f).apply {
            duration = 500L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        })
    }

    fun pause() {
        marker.clearAnimation()
    }

    fun destroy() {
        marker.clearAnimation()
    }
}
