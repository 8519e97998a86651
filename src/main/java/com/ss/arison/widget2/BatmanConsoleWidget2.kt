/*
 * Builds and drives a console-style widget: getView inflates the layout once, caches it in
 * rootView, and stores three RealtimeColumnChart wrappers and two agent-card progress lines in
 * fields. setTextColor tints every themed child from one base color at several alpha levels. Its
 * lookups are null-safe, so it does nothing before inflation. enter starts the looping animations,
 * the radar and the charts. onPause and onResume pause and resume the charts, and onResume also
 * restarts the random progress loops. getView must run before enter or onResume, which dereference
 * rootView and the progress fields with !!.
 */
package com.ss.arison.widget2

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.widget.AbsArisWidget
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.chart.RealtimeColumnChart
import com.ss.arison.views.BoundaryView
import com.ss.common.util.RandomValues
import com.ss.views.GridLineView
import com.ss.views.ProgressLineView
import com.ss.views.RadarView
import lecho.lib.hellocharts.view.ColumnChartView

/**
 * backgroundResId and profileResId are drawables applied to the background and profile images
 * once, on first inflation.
 */
class BatmanConsoleWidget2(
    private val backgroundResId: Int,
    private val profileResId: Int
) : AbsArisWidget() {

    /**
     * Null until the first getView call; every other method reaches its views through it.
     */
    private var rootView: View? = null

    private var column1: RealtimeColumnChart? = null
    private var column2: RealtimeColumnChart? = null
    private var column3: RealtimeColumnChart? = null

    private var agentCardProgress1: ProgressLineView? = null
    private var agentCardProgress2: ProgressLineView? = null

    /**
     * Alpha is on a 0–255 scale, so for opaque green 0xFF00FF00 the grid boundary gets 0x4800FF00,
     * backgrounds 0x3300FF00, boundaries 0x8800FF00 and the p41 images 0xCC00FF00, while text and
     * lines keep the color as passed.
     */
    override fun setTextColor(color: Int) {
        rootView?.findViewById<GridLineView>(IdRes.grid)?.setBoundaryColor(ColorUtils.setAlphaComponent(color, 72))
        rootView?.findViewById<ImageView>(IdRes.map)?.setColorFilter(color)
        rootView?.findViewById<TextView>(IdRes.text1)?.setTextColor(color)
        rootView?.findViewById<TextView>(IdRes.text2)?.setTextColor(color)
        rootView?.findViewById<TextView>(IdRes.text3)?.setTextColor(color)
        rootView?.findViewById<RadarView>(IdRes.radarView)?.setColor(color)
        rootView?.findViewById<ImageView>(IdRes.p40_track_bcg)?.setColorFilter(color)
        rootView?.findViewById<ImageView>(IdRes.p40_track_c1)?.setColorFilter(color)
        val color204 = ColorUtils.setAlphaComponent(color, 204)
        // MULTIPLY blends the tint with the image's own pixels, unlike the single-argument
        // setColorFilter calls above, which use SRC_ATOP.
        rootView?.findViewById<ImageView>(IdRes.p41_c1)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(IdRes.p41_c2)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)

        val color136 = ColorUtils.setAlphaComponent(color, 136)
        val color51 = ColorUtils.setAlphaComponent(color, 51)

        rootView?.findViewById<View>(IdRes.column1_background)?.setBackgroundColor(color51)
        rootView?.findViewById<View>(IdRes.column2_background)?.setBackgroundColor(color51)
        rootView?.findViewById<View>(IdRes.column3_background)?.setBackgroundColor(color51)

        rootView?.findViewById<BoundaryView>(IdRes.column1_boundary)?.setBoundaryColor(color136)
        rootView?.findViewById<BoundaryView>(IdRes.column2_boundary)?.setBoundaryColor(color136)
        rootView?.findViewById<BoundaryView>(IdRes.column3_boundary)?.setBoundaryColor(color136)

        rootView?.findViewById<ProgressLineView>(IdRes.column1_progress)?.setColor(color)
        rootView?.findViewById<ProgressLineView>(IdRes.column2_progress)?.setColor(color)
        rootView?.findViewById<ProgressLineView>(IdRes.column3_progress)?.setColor(color)

        rootView?.findViewById<View>(IdRes.agent_card_background)?.setBackgroundColor(color51)
        rootView?.findViewById<View>(IdRes.agent_card_bar)?.setBackgroundColor(color)
        rootView?.findViewById<TextView>(IdRes.agent_card_name)?.setTextColor(color)
        rootView?.findViewById<ProgressLineView>(IdRes.agent_card_progress1)?.setColor(color)
        rootView?.findViewById<ProgressLineView>(IdRes.agent_card_progress2)?.setColor(color)
        rootView?.findViewById<BoundaryView>(IdRes.agent_card_boundary)?.setBoundaryColor(color136)
    }

    /**
     * Inflation happens only while rootView is null, so later calls return the same view and
     * ignore their group. attachToRoot false leaves adding the view to the caller, while group
     * still supplies layout params.
     */
    override fun getView(group: ViewGroup): View? {
        if (rootView == null) {
            rootView = LayoutInflater.from(context)
                .inflate(LayoutRes.widget_console_batman2, group, false)
            rootView!!.findViewById<ImageView>(IdRes.u_widget_background)
                .setImageResource(backgroundResId)
            rootView!!.findViewById<ImageView>(IdRes.u_widget_profile).setImageResource(profileResId)

            val column1View = rootView!!.findViewById<ColumnChartView>(IdRes.column1)
            column1 = RealtimeColumnChart(context, column1View)

            val column2View = rootView!!.findViewById<ColumnChartView>(IdRes.column2)
            column2 = RealtimeColumnChart(context, column2View)

            val column3View = rootView!!.findViewById<ColumnChartView>(IdRes.column3)
            column3 = RealtimeColumnChart(context, column3View)

            // These progress lines are not kept in fields, so setTextColor finds them again by id.
            rootView?.findViewById<ProgressLineView>(IdRes.column1_progress)?.setup(10)
            rootView?.findViewById<ProgressLineView>(IdRes.column2_progress)?.setup(8)
            rootView?.findViewById<ProgressLineView>(IdRes.column3_progress)?.setup(12)

            // Kept in fields because onResume restarts their animation loops.
            agentCardProgress1 =
                rootView!!.findViewById<ProgressLineView>(IdRes.agent_card_progress1)
            agentCardProgress2 =
                rootView!!.findViewById<ProgressLineView>(IdRes.agent_card_progress2)
        }
        return rootView!!
    }

    private fun startAnimations() {
        // Fades the track center from transparent to opaque over one second and back, so one blink
        // takes two seconds.
        AlphaAnimation(0f, 1f).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            interpolator = LinearInterpolator()
            rootView!!.findViewById<ImageView>(IdRes.p40_track_center).startAnimation(this)
        }
        // Spins the c1 ring counterclockwise about its own center, one turn every six seconds,
        // restarting from 0 each time.
        RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
            .RELATIVE_TO_SELF, 0.5f).apply {
            duration = 6000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            rootView!!.findViewById<ImageView>(IdRes.p40_track_c1).startAnimation(this)
        }
    }

    override fun onPause() {
        super.onPause()
        column1?.pause()
        column2?.pause()
        column3?.pause()
    }

    override fun onResume() {
        super.onResume()
        column1?.resume()
        column2?.resume()
        column3?.resume()

        // Each call starts a self-renewing chain of random progress animations.
        agentCardProgress1!!.animateProgress()
        agentCardProgress2!!.animateProgress()
    }

    override fun enter(then: () -> Unit, hasPaused: Boolean) {
        startAnimations()
        rootView!!.findViewById<RadarView>(IdRes.radarView).start()
        column1?.start()
        column2?.start()
        column3?.start()
        // then() runs only after everything above has started.
        then()
    }

    // Animates to a random value and keeps going until the widget is paused
    private fun ProgressLineView.animateProgress() {
        // The completion callback re-checks hasPaused each time, so the chain stops after the
        // animation in flight once the widget pauses, and onResume starts a new chain.
        animateProgressTo(RandomValues.nextInt(100, 0)) {
            if (!hasPaused) {
                animateProgress()
            }
        }
    }
}
