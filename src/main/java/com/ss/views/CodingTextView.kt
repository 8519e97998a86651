package com.ss.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that types its text in, one character at a time behind a "_" cursor, and says
 * when it is done. A new text stops the one being typed.
 */
class CodingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /** How the text is typed: delay is the time per character in ms. */
    class Style(val delay: Long) {
        companion object {
            @JvmStatic
            fun getDefault() = Style(40L)
        }
    }

    private var typing: Runnable? = null

    fun typeText(content: String, then: () -> Unit) = setContent(content, Style.getDefault(), then)

    fun setCodingText(content: String, then: () -> Unit) = setContent(content, Style.getDefault(), then)

    fun setContent(content: String, style: Style, then: () -> Unit) {
        typing?.let { removeCallbacks(it) }
        val next = object : Runnable {
            var count = 0
            override fun run() {
                count++
                if (count < content.length) {
                    setText(content.substring(0, count) + "_")
                    postDelayed(this, style.delay)
                } else {
                    setText(content)
                    typing = null
                    then()
                }
            }
        }
        typing = next
        setText("_")
        postDelayed(next, style.delay)
    }
}
