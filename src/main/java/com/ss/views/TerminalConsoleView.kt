package com.ss.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame of a terminal window. It opens by drawing its four sides out from their middles,
 * then tells the caller, who shows what belongs in it.
 */
class TerminalConsoleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        color = Color.WHITE
    }
    private var shown = 1f

    init {
        setWillNotDraw(false)
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /** Opens the frame, over 600 ms when animated, else at once; then runs afterwards. */
    fun start(animated: Boolean, then: () -> Unit) {
        if (!animated) {
            shown = 1f
            invalidate()
            then()
            return
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 600L
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    then()
                }
            })
            start()
        }
    }

    fun show(animated: Boolean, then: () -> Unit) = start(animated, then)

    fun display(animated: Boolean, then: () -> Unit = {}) = start(animated, then)

    override fun onDraw(canvas: Canvas) {
        val s = paint.strokeWidth / 2
        val cx = width / 2f
        val cy = height / 2f
        val hw = (cx - s) * shown
        val hh = (cy - s) * shown
        canvas.drawLine(cx - hw, s, cx + hw, s, paint)
        canvas.drawLine(cx - hw, height - s, cx + hw, height - s, paint)
        canvas.drawLine(s, cy - hh, s, cy + hh, paint)
        canvas.drawLine(width - s, cy - hh, width - s, cy + hh, paint)
    }
}
