/*
 * Drives a clock dashboard whose rings, date labels and bar group are bound in onCreateView and
 * then updated from the time and date callbacks. onStart shows a memory figure and scales the bars
 * in one after another. When a bar finishes growing, it starts an endless chain of short moves to
 * random levels, which ends once isRunning() is false. onResume restarts that chain only when
 * isPaused was set. onCreateView must run before any other member touches the lateinit fields.
 */
package com.ss.arison.plugins.imp

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.RadiusProgressLineView
import com.ss.views.RingProgressView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random

/**
 * Status plugin with hour, minute and second rings, a day-of-year ring
 * and a group of bars that keep animating to random levels.
 */
class ClockPlugin(context: Context, console: Console, group: ViewGroup?) : AbsStatusPlugin(context, console, group) {

    /**
     * Fixed to English so the month abbreviation, such as "Mar", does not follow the device
     * locale.
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)
    /**
     * Each of these views is bound in onCreateView; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hourRing: RingProgressView
    private lateinit var minuteRing: RingProgressView
    private lateinit var secondRing: RingProgressView
    private lateinit var barGroup: ViewGroup
    private lateinit var dateRing: RingProgressView
    private lateinit var dateDayTv: TextView
    private lateinit var memoryTv: TextView
    private lateinit var dateMonthTv: TextView

    @SuppressLint("SetTextI18n")
    override fun onDateChanged(time: String) {
        // Takes the first two characters of the incoming string as the day text, while the month
        // is formatted from the current Date rather than from that string.
        dateDayTv.text = time.subSequence(0, 2)
        dateMonthTv.text = monthFormat.format(Date())
        val dayOfYear = Calendar.getInstance()
                .get(Calendar.DAY_OF_YEAR)
        // Day of year as a share of 365: day 73 gives 73 / 365 * 100 = 20.
        dateRing.setPercent(dayOfYear / 365F * 100F)
    }

    @SuppressLint("SetTextI18n")
    override fun onTimeChanged(time: String) {
        super.onTimeChanged(time)

        // Reads fixed positions of an HH:mm:ss string: for "13:45:30" the hour ring gets 13 / 24 *
        // 100 ≈ 54.2, minute 45 / 60 * 100 = 75 and second 30 / 60 * 100 = 50. A shorter or
        // non-numeric string throws.
        val hour = time.substring(0, 2).toInt() / 24.0F * 100
        val min = time.substring(3, 5).toInt() / 60.0F * 100
        val sec = time.substring(6, 8).toInt() / 60.0F * 100

        hourRing.setPercent(hour)
        minuteRing.setPercent(min)
        secondRing.setPercent(sec)
    }


    override fun onCreateView(parent: ViewGroup): View {

        // Inflated without attaching, so the parent only supplies layout parameters and the caller
        // adds the returned view.
        val inflate = LayoutInflater.from(getContext())
                .inflate(LayoutRes.layout_plugin_h3d, parent, false)

        hourRing = inflate.findViewById(IdRes.hour)
        minuteRing = inflate.findViewById(IdRes.minute)
        secondRing = inflate.findViewById(IdRes.second)
        barGroup = inflate.findViewById(IdRes.barGroup)
        dateRing = inflate.findViewById(IdRes.dateProgressView)
        dateDayTv = inflate.findViewById(IdRes.dateDayTv)
        dateMonthTv = inflate.findViewById(IdRes.dateMonthTv)
        memoryTv = inflate.findViewById(IdRes.memoryTv)

        return inflate
    }

    override fun onResume() {
        super.onResume()
        // The random chain stops itself once the plugin is not running, so after a pause it is
        // restarted here directly, skipping the scale-in.
        if (isPaused) {
            isPaused = false
            animateBars(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Shows the memory value as a bare number, without a percent sign.
        memoryTv.text = getMemoryPercent().toString()
        animateBars(true)
    }


    @SuppressLint("SetTextI18n")
    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)
        dateDayTv.setTextColor(color)
        dateMonthTv.setTextColor(color)
        dateRing.setThemeColor(color)
        memoryTv.setTextColor(color)
        hourRing.setThemeColor(color)
        minuteRing.setThemeColor(color)
        secondRing.setThemeColor(color)

        // The hour, minute and second captions are not kept in fields, so they are looked up on
        // each theme change.
        getContentView().findViewById<TextView>(IdRes.hourLabel)
                .setTextColor(color)
        getContentView().findViewById<TextView>(IdRes.minLabel)
                .setTextColor(color)
        getContentView().findViewById<TextView>(IdRes.secLabel)
                .setTextColor(color)

        // Every child of barGroup is cast to RadiusProgressLineView, so any other child type makes
        // this throw ClassCastException.
        for (i in 0 until barGroup.childCount) {
            (barGroup.getChildAt(i) as RadiusProgressLineView).setBarColor(color)
        }

    }

    private fun animateBars(animateIn: Boolean) {
        for (i in 0 until barGroup.childCount) {
            val view =
                    (barGroup.getChildAt(i) as RadiusProgressLineView).apply { id = i }
            if (animateIn) animateBarIn(view, i)
            else animateBarToRandom(view)
        }
    }

    private fun animateBarToRandom(view: RadiusProgressLineView) {
        val random = Random()
        // Moves over 200 ms from the current progress to a random level from 0 to 99; nextInt(100)
        // never returns a negative value.
        val animator =
                ValueAnimator.ofInt(
                        view.progress,
                        Math.abs(
                                random.nextInt(100))).setDuration(
                        200L)
        animator.addUpdateListener {
            view.progress = it.animatedValue as Int
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // keep the bar moving while the plugin is running
                if (isRunning()) {
                    animateBarToRandom(view)
                }
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }
        })
        animator.start()
    }

    /**
     * Hands a bar from its scale-in to the random chain: the first random move starts without an
     * isRunning() check, which the chain's own end listener makes afterwards.
     */
    private class BarAnimatorListener(
            val index: Int,
            val clockPlugin: ClockPlugin,
            val view: RadiusProgressLineView) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            val childCount = clockPlugin.barGroup
                    .childCount
            clockPlugin.animateBarToRandom(view)
        }

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {
        }
    }

    private fun animateBarIn(view: RadiusProgressLineView, index: Int) {
        // Bars start collapsed and grow to full size over 800 ms, each delayed 200 ms per index,
        // so the bar at index 2 starts at 400 ms.
        view.scaleX = 0F
        view.scaleY = 0F
        view.animate()
                .scaleX(1F)
                .scaleY(1F)
                .setDuration(800)
                .setStartDelay(index * 200L)
                .setInterpolator(DecelerateInterpolator())
                .setListener(BarAnimatorListener(
                        index,
                        this, view))
                .start()
    }
}
