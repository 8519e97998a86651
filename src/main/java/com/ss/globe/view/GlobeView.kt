package com.ss.globe.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * A wireframe globe: its outline, five parallels and the front halves of twelve meridians, which
 * turn about the axis once start is called.
 */
class GlobeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        color = Color.WHITE
    }
    private val oval = RectF()
    private var turn = 0.0
    private var spinning = false

    fun setThemeColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun start() {
        spinning = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 2f - paint.strokeWidth
        if (r <= 0) return
        val cx = width / 2f
        val cy = height / 2f
        canvas.drawCircle(cx, cy, r, paint)
        for (lat in -60..60 step 30) {
            val a = Math.toRadians(lat.toDouble())
            val y = cy - r * sin(a).toFloat()
            val half = r * cos(a).toFloat()
            canvas.drawLine(cx - half, y, cx + half, y, paint)
        }
        for (lon in 0 until 360 step 30) {
            val a = Math.toRadians(lon.toDouble()) + turn
            if (cos(a) <= 0) continue
            val half = r * abs(sin(a)).toFloat()
            oval.set(cx - half, cy - r, cx + half, cy + r)
            canvas.drawArc(oval, if (sin(a) >= 0) -90f else 90f, 180f, false, paint)
        }
        if (spinning) {
            turn = (turn + Math.toRadians(1.0)) % (Math.PI * 2)
            postInvalidateOnAnimation()
        }
    }
}
