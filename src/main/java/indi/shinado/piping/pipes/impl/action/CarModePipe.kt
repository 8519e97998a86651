/*
 * Switches the host activity to landscape as a "car mode" action. It logs an analytics event
 * first, and it gives the pipe framework its own icon and display name.
 */
package indi.shinado.piping.pipes.impl.action

import android.app.Activity
import android.content.pm.ActivityInfo
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.berris.analytics.Analytics
import indi.shinado.piping.pipes.R

class CarModePipe(id: Int) : SimpleActionPipe(id) {

    /**
     * Assumes context is an Activity. The cast throws ClassCastException for any other context.
     */
    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        Analytics.logEvent(context, "landscape", "carmode")
        (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun resolveDefaultIcon(pipe: Pipe?): Int {
        return R.drawable.ic_car_mode
    }

    override fun getDisplayName(): String {
        return "car mode"
    }
}
