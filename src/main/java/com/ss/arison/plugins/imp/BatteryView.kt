/*
 * Draws a ring of ten 30° arcs, fully opaque up to the lit count and faint after it. Each setter
 * stores its value and requests a redraw.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A battery gauge: a ring of ten segments, as many lit as the percent fills.
 */
class BatteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val oval = RectF()
    private var percent = 0

    fun setPercent(percent: Int) {
        this.percent = percent
        invalidate()
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        // Inset by the stroke width so the stroke is not clipped at the view's edges.
        oval.set(inset, inset, width - inset, height - inset)
        val color = paint.color
        // Rounds to the nearest ten: 45 lights 5 segments and 44 lights 4; 100 or more lights all
        // ten.
        val lit = (percent + 5) / 10
        for (i in 0 until 10) {
            paint.alpha = if (i < lit) 255 else 60
            // Segments start at the top (-90°) and step by 36°. Each 30° arc is offset by 3°,
            // which leaves a 6° gap between segments.
            canvas.drawArc(oval, -90f + i * 36f + 3f, 30f, false, paint)
        }
        // Setting alpha changes the paint colour, so the saved colour is restored.
        paint.color = color
    }
}
