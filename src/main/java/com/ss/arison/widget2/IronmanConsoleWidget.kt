/*
 * Builds a red-tinted console dashboard view and keeps it animated while showing battery, storage
 * and time values pushed in by the host widget callbacks. getView inflates and caches the layout
 * once and stores the view references that every other method reaches through !!, so it has to run
 * before enter, onResume, onPause, setTextColor or any refresh callback. enter starts the one-time
 * effects: ring pop-ins, staggered chart starts, a pulsing and a rotating image, and the pop-in of
 * the progress group. Each progress row then keeps feeding itself random values until the widget
 * is paused, and onResume restarts those loops.
 */
package com.ss.arison.widget2

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.ss.aris.open.widget.AbsArisWidget
import com.ss.arison.R
import com.ss.arison.chart.RealtimeColumnChart
import com.ss.arison.plugins.imp.MatrixEffect
import com.ss.views.ProgressLineView
import com.ss.views.RadiusHorizontalProgressLineView
import com.ss.views.RingProgressView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

import kotlin.math.abs

class IronmanConsoleWidget : AbsArisWidget() {
    private var rootView: View? = null
    private var batteryProgressView: RingProgressView? = null
    private var batteryTextView: TextView? = null
    private var storageTextView: TextView? = null
    private var timeTextView: TextView? = null
    private var storageProgressView: ProgressLineView? = null
    private var column1Chart: RealtimeColumnChart? = null
    private var column2Chart: RealtimeColumnChart? = null
    private var column3Chart: RealtimeColumnChart? = null
    /**
     * Gives a 24-hour clock with seconds, such as 14:05:09, which refreshTime writes on each call.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    /**
     * The first onResume does not restart the progress loops. Each later onResume does, because
     * the loops stop at their next end once hasPaused is true.
     */
    private var firstRun = true
    /**
     * Pops a row in from zero scale, with a start that is staggered by its index. Index 2, for
     * example, starts after 400 ms and finishes at 1200 ms. When that animation ends, the row's
     * endless random-value loop begins.
     */
    private fun animateItemIn(view: ViewGroup, index: Int) {
        view.scaleX = 0f
        view.scaleY = 0f
        view.alpha = 1f
        view.animate().scaleX(1f).scaleY(1f).setDuration(800).setStartDelay(index * 200L).setInterpolator(
            DecelerateInterpolator()
        )
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animateRandomProgress(view)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            }).start()
    }

    /**
     * Expects child 0 to be the bar and child 1 to be the label, and the casts fail otherwise.
     * Each pass animates from the bar's current progress to a random value over 200 ms, and
     * onAnimationEnd then starts the next pass. nextInt(100) already returns 0 to 99, so abs
     * leaves the value unchanged.
     */
    private fun animateRandomProgress(view: ViewGroup) {
        val progress: RadiusHorizontalProgressLineView = view.getChildAt(0) as RadiusHorizontalProgressLineView
        val text = view.getChildAt(1) as TextView
        val abs = abs(Random().nextInt(100))
        val valueAnimator = ValueAnimator.ofInt(progress.getProgress(), abs).setDuration(200)
        valueAnimator.addUpdateListener { animation -> updateProgressValue(progress, text, animation) }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // keep looping random values until the widget is paused
                if (!hasPaused) {
                    animateRandomProgress(view)
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        valueAnimator.start()
    }

    /**
     * Overwrites each row's id with its index, 0 to childCount-1. With needAnim false the rows
     * skip the pop-in: their alpha is set to 1 and the value loop starts at once.
     */
    private fun showProgressGroup(needAnim: Boolean) {
        val viewGroup = rootView!!.findViewById<ViewGroup>(R.id.progress_group)
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val viewGroup2 = viewGroup.getChildAt(i) as ViewGroup
            viewGroup2.id = i
            if (needAnim) {
                animateItemIn(viewGroup2, i)
            } else {
                viewGroup2.alpha = 1f
                animateRandomProgress(viewGroup2)
            }
        }
    }

    /**
     * then runs before any animation starts, and disablePowerAnimation is not read. Ring i
     * animates in with a 200*i offset, and the three charts start at 0, 200 and 500 ms.
     */
    override fun enter(then: () -> Unit, disablePowerAnimation: Boolean) {
        then()
        val viewGroup = rootView!!.findViewById<ViewGroup>(R.id.ringGroup)
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val ringProgressView = viewGroup.getChildAt(i) as RingProgressView
            ringProgressView.animateIn(200 * i)
        }
        val handler = Handler()
        column1Chart!!.start()
        handler.postDelayed({ column2Chart!!.start() }, 200)
        handler.postDelayed({ column3Chart!!.start() }, 500)
        // repeatCount -1 means the animation repeats forever, and repeatMode 2 makes it reverse.
        // The image therefore fades 0 to 1 to 0, with one second for each direction.
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = 1000
        alphaAnimation.repeatCount = -1
        alphaAnimation.repeatMode = 2
        alphaAnimation.interpolator = LinearInterpolator()
        (rootView!!.findViewById<ImageView>(R.id.p40_track_center)).startAnimation(alphaAnimation)
        // Pivot type 1 is relative to the view itself, and 0.5 puts the pivot at its centre. The
        // image turns counterclockwise once every 6 s and restarts each turn from 0 degrees.
        val rotateAnimation = RotateAnimation(0.0f, -360.0f, 1, 0.5f, 1, 0.5f)
        rotateAnimation.duration = 6000
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = -1
        rotateAnimation.repeatMode = 1
        val imageView = rootView!!.findViewById<ImageView>(R.id.p40_track_c1)
        imageView.startAnimation(rotateAnimation)
        showProgressGroup(true)
    }

    override fun refreshDate() {}

    /**
     * Only the first call inflates the layout and does the setup. Later calls return the same
     * cached view but still call start() each time.
     */
    override fun getView(parent: ViewGroup): View {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.widget_console_ironman2, parent, false)
            // These three bars get fixed values here, and no other method in this class updates
            // them.
            rootView!!.findViewById<ProgressLineView>(R.id.progressLineView1).updateProgress(20)
            rootView!!.findViewById<ProgressLineView>(R.id.progressLineView2).updateProgress(12)
            rootView!!.findViewById<ProgressLineView>(R.id.progressLineView3).updateProgress(36)
            rootView!!.findViewById<ImageView>(R.id.square).setColorFilter(Color.RED)
            // Every child of progress_group must contain a progressLineView and a progressTv,
            // because the lookups are not null-checked.
            rootView!!.findViewById<ViewGroup>(R.id.progress_group).run {
                val childCount = childCount
                for (i in 0 until childCount) {
                    val childAt = getChildAt(i)
                    childAt.findViewById<RadiusHorizontalProgressLineView>(R.id.progressLineView).setBarColor(Color.RED)
                    childAt.findViewById<TextView>(R.id.progressTv).setTextColor(Color.RED)
                }
            }
            rootView!!.findViewById<ImageView>(R.id.p40_track_bcg)?.setColorFilter(Color.RED)
            rootView!!.findViewById<ImageView>(R.id.p40_track_c1)?.setColorFilter(Color.RED)
            timeTextView = rootView!!.findViewById(R.id.timeTv)
            batteryProgressView = rootView!!.findViewById(R.id.batteryProgressView)
            batteryTextView = rootView!!.findViewById(R.id.batteryTv)
            storageTextView = rootView!!.findViewById(R.id.storageTv)
            storageProgressView = rootView!!.findViewById(R.id.storageProgressView)
            column1Chart = RealtimeColumnChart(context, rootView!!.findViewById(R.id.column1))
            column2Chart = RealtimeColumnChart(context, rootView!!.findViewById(R.id.column2))
            column3Chart = RealtimeColumnChart(context, rootView!!.findViewById(R.id.column3))
        }
        start()
        return rootView!!
    }

    /**
     * Charts must already exist from getView, or the !! calls throw.
     */
    override fun onResume() {
        super.onResume()
        if (firstRun) {
            firstRun = false
        } else {
            showProgressGroup(false)
        }
        column1Chart!!.resume()
        column2Chart!!.resume()
        column3Chart!!.resume()
    }

    override fun onPause() {
        super.onPause()
        column1Chart!!.pause()
        column2Chart!!.pause()
        column3Chart!!.pause()
    }

    /**
     * The argument i only recolours the matrix effect. Everything else gets fixed red with alpha
     * 0xCC, which is 204 of 255 or about 80% opacity, so the other colours do not follow i. The !!
     * fields require getView to have run first.
     */
    override fun setTextColor(i: Int) {
        val color = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.RED, 0xCC)
        rootView?.findViewById<MatrixEffect>(R.id.matrix)?.setColor(i)
        batteryProgressView!!.setThemeColor(color)
        batteryTextView!!.setTextColor(color)
        storageTextView!!.setTextColor(color)
        storageProgressView!!.setColor(color)
        rootView?.findViewById<ImageView>(R.id.painting_battery_left)?.setColorFilter(
            color, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(R.id.painting_battery_right)?.setColorFilter(
            color, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(R.id.painting_battery_bottom)?.setColorFilter(
            color, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<TextView>(R.id.batteryTextTv)?.setTextColor(color)
        rootView?.findViewById<TextView>(R.id.storageTextTv)?.setTextColor(color)
        // The ring group is looked up only when the root exists. Each of its children must be a
        // RingProgressView for the cast to succeed.
        var viewGroup: ViewGroup? = null
        if (rootView != null) {
            viewGroup = rootView!!.findViewById(R.id.ringGroup)
        }
        if (viewGroup != null) {
            val childCount = viewGroup.childCount
            for (index in 0 until childCount) {
                val ringProgressView = viewGroup.getChildAt(index) as RingProgressView
                ringProgressView.setThemeColor(color)
            }
        }
    }

    /**
     * i is shown as a percentage on both the bar and the label, so 42 gives "42%".
     */
    override fun refreshMemory(i: Int) {
        storageProgressView!!.updateProgress(i)
        storageTextView!!.text = "$i%"
    }

    override fun refreshTime() {
        timeTextView!!.text = timeFormat.format(Date())
    }

    override fun onWiFiStatusChanged(connected: Int) {}
    override fun onWiFiSignalChanged(i: Int) {}
    override fun onBluetoothStatusChanged(connected: Int) {}
    override fun onBluetoothSignalChanged(i: Int) {}
    override fun onBatteryStatusChanged(s: String) {}
    /**
     * Mirrors refreshMemory for the battery ring: 87, for example, shows "87%" and sets the ring
     * to 87.
     */
    override fun onBatteryPercentChanged(i: Int) {
        batteryTextView!!.text = "$i%"
        batteryProgressView!!.setPercent(i)
    }

    private companion object {

        /**
         * Called for every animation frame, it pushes the current interpolated Int to both the bar
         * and the label. The label shows the bare number with no percent sign, unlike the battery
         * and storage labels.
         */
        private fun updateProgressValue(
            progress: RadiusHorizontalProgressLineView, text: TextView, animation: ValueAnimator
        ) {
            val intValue = animation.animatedValue as Int
            progress.setProgress(intValue)
            text.text = (intValue.toString() + "")
        }
    }
}
