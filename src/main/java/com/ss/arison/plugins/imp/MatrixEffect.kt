/*
 * Animates by invalidating itself every 60 ms while running. Each onDraw draws every column's
 * trail at its current row, then moves that column down one row.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Random

/**
 * Matrix rain: columns of random characters falling, the head of each drop brightest, the trail
 * fading. start() runs it (one step every 60 ms), stop() holds it.
 */
class MatrixEffect(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val random = Random()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * resources.displayMetrics.density
        color = Color.GREEN
    }
    private var drops = IntArray(0)
    private var running = false

    private val step = object : Runnable {
        override fun run() {
            if (!running) return
            invalidate()
            // Reposts only while running, and stop() also removes a pending post, so no further
            // frame is scheduled.
            postDelayed(this, 60L)
        }
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun start() {
        // The guard keeps a second start from posting a second chain, which would double the frame
        // rate.
        if (running) return
        running = true
        post(step)
    }

    fun stop() {
        running = false
        removeCallbacks(step)
    }

    override fun onDraw(canvas: Canvas) {
        val size = paint.textSize
        val columns = (width / size).toInt()
        val rows = (height / size).toInt() + 1
        if (columns <= 0) return
        // Drops are rebuilt at random rows whenever the column count changes, as after a resize.
        if (drops.size != columns) drops = IntArray(columns) { random.nextInt(rows) }
        val color = paint.color
        for (c in 0 until columns) {
            // a trail of 8 characters above the head, fading out
            for (t in 0 until 8) {
                val row = drops[c] - t
                if (row < 0) break
                // Alpha falls 255, 225 and so on down to 45 along the 8-character trail above the
                // head.
                paint.alpha = 255 - t * 30
                // drawText takes a baseline, hence row + 1. The character is a random one of 90
                // codes starting at '!'.
                canvas.drawText(('!' + random.nextInt(90)).toString(), c * size, (row + 1) * size, paint)
            }
            // Once the head is more than 8 rows past the bottom, its trail is off screen. From
            // then on, each frame has a 1 in 10 chance to restart it at the top, so columns
            // restart at different times.
            drops[c] = if (drops[c] > rows + 8 && random.nextInt(10) == 0) 0 else drops[c] + 1
        }
        // Setting alpha changes the paint colour, so the saved colour is put back.
        paint.color = color
    }
}
