/*
 * Shows a battery panel with two ring images spinning in opposite directions, plus a progress line
 * and a label that follow the charge. The base class drives it. onStartup starts the rotations
 * once the view exists. onBatteryChanged and onColorChanged push new values into views that are
 * looked up by id from contentView on every call. The spins are view animations, so once started
 * they keep running without further calls from this class.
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
import com.ss.views.ProgressLineView

class BatteryCirclePlugin(context: Context, console: Console, group: ViewGroup?) :
    AbsStatusPlugin(context, console, group) {

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(LayoutRes.layout_plugin_38, parent, false)
    }

    override fun onStartup() {
        super.onStartup()

        // Pivot 0.5 relative to self turns the image around its own centre. Going from 0 to 360
        // with a linear interpolator gives a constant clockwise speed of one turn per 8000 ms,
        // restarting endlessly.
        RotateAnimation(
            0f,
            360f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 8000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            contentView.findViewById<ImageView>(IdRes.circle_f1).startAnimation(this)
        }

        // The second ring turns the other way (0 to -360) at one turn per 6500 ms. Because the two
        // periods differ, the rings drift out of step instead of moving together.
        RotateAnimation(
            0f,
            -360f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 6500
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            contentView.findViewById<ImageView>(IdRes.circle_f2).startAnimation(this)
        }
    }

    override fun onBatteryChanged(percent: Int) {
        super.onBatteryChanged(percent)
        contentView.findViewById<ProgressLineView>(IdRes.batteryProgressView).updateProgress(percent)
        // For percent 42 the label reads "BATTERY 42%". The value is shown as passed, with no
        // clamping here.
        contentView.findViewById<TextView>(IdRes.batteryTv).text = "BATTERY $percent%"
    }

    override fun onColorChanged(color: Int) {
        super.onColorChanged(color)
        contentView.findViewById<ProgressLineView>(IdRes.batteryProgressView).setColor(color)
        contentView.findViewById<TextView>(IdRes.batteryTv).setTextColor(color)
        // MULTIPLY tints each image with the theme colour. White pixels take the colour, and
        // transparent pixels stay transparent.
        contentView.findViewById<ImageView>(IdRes.left).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(IdRes.circle_base).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(IdRes.circle_f1).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(IdRes.circle_f2).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(IdRes.right_bottom).setColorFilter(
            color,
            PorterDuff.Mode.MULTIPLY
        )
    }
}
