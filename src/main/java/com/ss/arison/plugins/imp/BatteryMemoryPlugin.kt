/*
 * Shows battery and memory side by side, each as a percent label and a ring. setPercent drives the
 * battery pair. showWarning and updatePercent drive the memory pair: showWarning turns it red and
 * makes the label blink, and updatePercent with normal set to true restores the theme colour.
 * onStart and setThemeColor also walk the rows of progress_group. Every field is assigned in
 * createView, so the overrides depend on it having run first.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.ProgressVerticalLineView
import com.ss.views.RingProgressView

class BatteryMemoryPlugin(context: Context, console: Console, stageGroup: ViewGroup?) :
    AbsStatusPlugin(context, console, stageGroup) {

    private lateinit var batteryProgressView: RingProgressView
    private lateinit var batteryPercentView: TextView

    private lateinit var memoryPercentView: TextView
    private lateinit var memoryProgressView: RingProgressView

    /**
     * Always enabled, whatever the state.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    override fun setPercent(percent: Int) {
        batteryPercentView.text = "${percent}%"
        batteryProgressView.setPercent(percent)
    }

    /**
     * The red colour and the blink, which fades from opaque to invisible in 500 ms and back again,
     * both stay until updatePercent is called with normal set to true.
     */
    override fun showWarning() {
        memoryPercentView.setTextColor(Color.RED)
        memoryProgressView.setThemeColor(Color.RED)
        val blinkAnimation = AlphaAnimation(1.0f, 0.0f)
        blinkAnimation.interpolator = AccelerateInterpolator()
        blinkAnimation.duration = 500
        blinkAnimation.repeatMode = Animation.REVERSE
        blinkAnimation.repeatCount = Animation.INFINITE
        memoryPercentView.startAnimation(blinkAnimation)
    }

    /**
     * When normal is false only the value changes, so an active warning keeps its colour and
     * blink. For example, updatePercent(85, false) after showWarning shows a red, blinking "85%".
     */
    override fun updatePercent(percent: Int, normal: Boolean) {
        if(normal){
            memoryPercentView.clearAnimation()
            memoryPercentView.setTextColor(getThemeColor())
            memoryProgressView.setThemeColor(getThemeColor())
        }

        memoryPercentView.text = "${percent}%"
        memoryProgressView.setPercent(percent)
    }

    override fun createView(stageGroup: ViewGroup): View {
        val rootView =
            LayoutInflater.from(getContext()).inflate(LayoutRes.layout_plugin_linear1, stageGroup, false)


        batteryPercentView = rootView.findViewById(IdRes.battery_percent_tv)
        batteryProgressView = rootView.findViewById(IdRes.battery_progressview)

        memoryPercentView = rootView.findViewById(IdRes.memory_percent_tv)
        memoryProgressView = rootView.findViewById(IdRes.memory_progressview)

        // Only the memory label is clickable. It calls onMemoryClick with no arguments.
        memoryPercentView.setOnClickListener {
            onMemoryClick()
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()

        // each line starts 200 ms after the previous one
        val group = getContentView().findViewById<ViewGroup>(IdRes.progress_group)
        // Each direct child of progress_group must be a ViewGroup that contains a progress_view.
        // Any other child makes the cast throw ClassCastException, and a row without progress_view
        // fails on startProgress.
        for(i in 0 until group.childCount){
            val lineView = group.getChildAt(i) as ViewGroup
            val progressView = lineView.findViewById<ProgressVerticalLineView>(IdRes.progress_view)
            // The delay grows linearly with the index: i = 0 starts at once, and i = 3 starts
            // after 600 ms.
            progressView.startProgress(i * 200, true)
        }
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)

        memoryPercentView.setTextColor(color)
        memoryProgressView.setThemeColor(color)
        batteryPercentView.setTextColor(color)
        batteryProgressView.setThemeColor(color)

        // Uses the same walk over the rows as onStart, so the same layout rule applies.
        val group = getContentView().findViewById<ViewGroup>(IdRes.progress_group)
        for(i in 0 until group.childCount){
            val lineView = group.getChildAt(i) as ViewGroup
            val progressView = lineView.findViewById<ProgressVerticalLineView>(IdRes.progress_view)
            progressView.setColor(color)
        }
    }
}
