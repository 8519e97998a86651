/*
 * Plays a boot-style screen: three CodingViews type fixed log texts while two ring images spin in
 * opposite directions at different speeds, and setIndex tints everything. Child views are looked
 * up by id on every call instead of being cached, so the view from createView must exist before
 * onStartup or setIndex runs.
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
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.PluginController

class LoadingPlugin(context: Context, console: Console, group: ViewGroup) : PluginController(context, console, group) {

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(LayoutRes.layout_plugin_41, parent, false)
    }

    /**
     * The three fixed texts are typed one into each coding view; embedded "\n" characters break
     * them into lines.
     */
    private val bootLog = "aris console version 3.2" +
            "\n" +
            "Parsing system variable…" +
            "\n" +
            "{  :[system.execute()] ()\n" +
            ">_ color='#C8504A'\n" +
            "Initializing Protocol Aris..."

    private val ideInitLog = "....__IDESERVICE={}\n" +
            "....__IDECONNECTIONS={}\n" +
            "....__IDETERMINAL={}\n" +
            "....__IDECONSOLE={}\n" +
            "....__IDEPROFILES={}\n" +
            "##############\n" +
            "signal=0"

    private val loginLog = "wsp_stp_auth_build.bui\n" +
            "Account:******\n" +
            "Password:***************\n" +
            "Access granted\n" +
            "Loading configurations...\n" +
            "Loading variables..."

    override fun onStartup() {
        super.onStartup()

        // The first ring turns counterclockwise (0 to -360 degrees) once every 6 seconds, forever.
        val rotateAnimation = RotateAnimation(
            0f, -360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.duration = 6000L
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART

        view.findViewById<ImageView>(IdRes.p41_c1).startAnimation(rotateAnimation);

        // The second ring turns clockwise once every 7.5 seconds, so the two rings keep drifting
        // relative to each other.
        val rotateAnimation2 = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation2.duration = 7500L
        rotateAnimation2.interpolator = LinearInterpolator()
        rotateAnimation2.repeatCount = Animation.INFINITE
        rotateAnimation2.repeatMode = Animation.RESTART


        // All three views start typing together with the same argument, so they run side by side.
        view.findViewById<CodingView>(IdRes.p41_coding1).typeText(bootLog, 4)
        view.findViewById<CodingView>(IdRes.p41_coding2).typeText(ideInitLog, 4)
        view.findViewById<CodingView>(IdRes.p41_coding3).typeText(loginLog, 4)

        view.findViewById<ImageView>(IdRes.p41_c2).startAnimation(rotateAnimation2);


    }

    /**
     * Every image is tinted with MULTIPLY so its shading stays visible, while the coding views
     * take the color as plain text color.
     */
    override fun setIndex(index: Int) {
        super.setIndex(index)
        view.findViewById<ImageView>(IdRes.p41_background).setColorFilter(index, PorterDuff.Mode.MULTIPLY)
        view.findViewById<ImageView>(IdRes.p41_c1).setColorFilter(index, PorterDuff.Mode.MULTIPLY)
        view.findViewById<ImageView>(IdRes.p41_c2).setColorFilter(index, PorterDuff.Mode.MULTIPLY)

        view.findViewById<CodingView>(IdRes.p41_coding1).setTextColor(index)
        view.findViewById<CodingView>(IdRes.p41_coding2).setTextColor(index)
        view.findViewById<CodingView>(IdRes.p41_coding3).setTextColor(index)

        view.findViewById<ImageView>(IdRes.p41_line1).setColorFilter(index, PorterDuff.Mode.MULTIPLY)
        view.findViewById<ImageView>(IdRes.p41_line2).setColorFilter(index, PorterDuff.Mode.MULTIPLY)
        view.findViewById<ImageView>(IdRes.p41_line3).setColorFilter(index, PorterDuff.Mode.MULTIPLY)
    }
}
