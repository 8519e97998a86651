package com.ss.berris.home

import android.graphics.Color
import android.os.Handler
import android.view.ViewGroup
import android.widget.TextView

/**
 * The boot log: types one line of list per step over the home screen, pausing longer after the
 * lines numbered in pauses, then removes it and runs then.
 */
class InitSequence(private val handler: Handler, private val list: List<String>,
                   private val pauses: Array<Int>, private val builder: StringBuilder,
                   private val home: BaseHome, private var index: Int,
                   private val then: () -> Unit) : Runnable {

    private val view = TextView(home).apply { setTextColor(Color.GREEN) }

    override fun run() {
        // The view is added on the first run only.
        if (view.parent == null) home.addContentView(view, ViewGroup.LayoutParams(-1, -1))
        // After the last line, the view is removed and then runs exactly once.
        if (index >= list.size) {
            (view.parent as ViewGroup).removeView(view)
            then()
            return
        }
        // builder keeps the lines already shown, and the starting index lets the sequence resume
        // from a given line.
        builder.append(list[index]).append('\n')
        view.text = builder
        // index++ checks the line just shown before moving on. With pauses [2], the wait is 400 ms
        // after list[2] and 30 ms after every other line.
        handler.postDelayed(this, if (pauses.contains(index++)) 400L else 30L)
    }
}
