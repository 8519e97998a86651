/*
 * A RecyclerView that refuses all touch input, so its items can be shown and scrolled from code
 * but never react to the user's fingers.
 */
package com.ss.arison.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.ss.common.Logger

class UntouchableRecyclerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet)
    : RecyclerView(context, attributeSet) {


    // Swallows every touch event
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // A debug line is logged for every incoming event, so this can be noisy during gestures.
        Logger.d("UntouchableRecyclerView", "dispatchTouchEvent")
        // Returning false without calling super means no child or scroll handling sees the event,
        // and the parent treats the gesture as unconsumed.
        return false
    }

}
