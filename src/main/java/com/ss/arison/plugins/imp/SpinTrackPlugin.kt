/*
 * Shows a decorative track panel that is animated only in onStartup: a centre image pulses in
 * opacity while a ring image turns. It extends PluginController directly and overrides no status
 * or colour callbacks, so nothing here reacts to battery or theme changes.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginController

class SpinTrackPlugin(context: Context, console: Console, group: ViewGroup?) :
    PluginController(context, console, group) {

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(LayoutRes.layout_plugin_40, parent, false)
    }

    override fun onStartup() {
        super.onStartup()

        // Fades from invisible to opaque over 1000 ms and back again, forever, giving a 2 s pulse
        // cycle.
        val anim: Animation = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 1000
        anim.repeatCount = Animation.INFINITE
        anim.repeatMode = Animation.REVERSE
        anim.interpolator = LinearInterpolator()
        contentView.findViewById<ImageView>(IdRes.p40_track_center).startAnimation(anim)

        // Turns the ring counter-clockwise about its own centre, one full turn per 6000 ms at
        // constant speed, restarting endlessly.
        RotateAnimation(
            0f,
            -360f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 6000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            contentView.findViewById<ImageView>(IdRes.p40_track_c1).startAnimation(this)
        }
    }
}
