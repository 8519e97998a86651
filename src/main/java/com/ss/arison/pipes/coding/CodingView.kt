package com.ss.arison.pipes.coding

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that types code into itself like an editor: step characters a frame, a short stop
 * at each line end, the newest line kept in view. It stops at the end of the code.
 */
class CodingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var code = ""
    private var typed = 0
    private var step = 1
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // Also stops itself once everything is typed, so that start can run again.
            if (!running || typed >= code.length) {
                running = false
                return
            }
            val lineEnd = code.indexOf('\n', typed)
            // A line end within the step ends the chunk just after the newline. E.g. with step 5
            // at "ab\ncd", "ab\n" is typed first.
            val end = if (lineEnd >= 0 && lineEnd < typed + step) lineEnd + 1 else minOf(code.length, typed + step)
            append(code, typed, end)
            typed = end
            // Scrolls so the last line sits at the bottom of the text area, never above 0.
            layout?.let { scrollTo(0, maxOf(0, it.height - (height - totalPaddingTop - totalPaddingBottom))) }
            // 150 ms after a line end, 20 ms between chunks.
            postDelayed(this, if (code[end - 1] == '\n') 150L else 20L)
        }
    }

    /** Types text from the start, step characters at a time. */
    fun typeText(text: String, step: Int) {
        setCode(text)
        this.step = step
        start()
    }

    fun startTyping(text: String, step: Int) = typeText(text, step)

    fun startCoding(text: String, step: Int) = typeText(text, step)

    fun play(text: String, step: Int) = typeText(text, step)

    /** Clears the view and sets the code that start types. */
    fun setCode(text: String) {
        // Stopped first so that a pending tick never types the old code.
        stop()
        code = text
        typed = 0
        setText("")
        scrollTo(0, 0)
    }

    fun start() {
        // A second start would post a second tick loop, typing twice as fast.
        if (running) return
        running = true
        post(tick)
    }

    fun stop() {
        running = false
        removeCallbacks(tick)
    }

    fun pause() = stop()

    fun resume() = start()

    fun release() = setCode("")
}
