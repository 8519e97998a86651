/*
 * Draws two square outlines, each as wide as the view is tall, at the left and right ends, joined
 * by a line across the middle. setColor repaints the drawing in a new colour.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.chad.library.adapter.base.util.DisplayUtil

class LinearView constructor(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet) {
    private val paint: Paint = Paint()
    private val borderWidth: Float = DisplayUtil.dip2px(context, 1f).toFloat()
    private val dividerWidth: Float = DisplayUtil.dip2px(context, 1f).toFloat()

    init {
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
    }

    /**
     * Example with width 300, height 40 and a 2px border: the left square runs from 2,2 to 40,38,
     * the line from 40,20 to 260,20, and the right square from 260,2 to 298,38.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.strokeWidth = borderWidth
        canvas.drawRect(
            borderWidth,
            borderWidth,
            height.toFloat(),
            height - borderWidth,
            paint
        )
        canvas.drawLine(
            height.toFloat(),
            height / 2f,
            (width - height).toFloat(),
            height / 2f,
            paint.apply { strokeWidth = dividerWidth })
        // apply changes the shared paint, so strokeWidth is set back to borderWidth before the
        // right square is drawn.
        canvas.drawRect(
            (width - height).toFloat(),
            borderWidth,
            width - borderWidth,
            height - borderWidth,
            paint.apply { strokeWidth = borderWidth })
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

}
