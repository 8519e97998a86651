/*
 * Shows a MyLocationView built on the console as the widget's content; text color is ignored, and
 * enter just runs its continuation.
 */
package com.ss.arison.widget2

import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.widget.ArisWidget
import indi.shinado.piping.pipes.impl.action.mylocation.MyLocationView

class MyLocationWidget(private val iconResId: Int) : ArisWidget() {

    lateinit var loc: MyLocationView

    override fun setTextColor(color: Int) = Unit

    override fun enter(then: () -> Unit, hasPaused: Boolean) = then()

    override fun getView(group: ViewGroup): View? {
        // Each getView call builds a new view and replaces loc.
        loc = MyLocationView(console, context, group, "plugin").apply {
            withUserInfo("CODE X", "", "")
        }
        return loc.load("drawable://$iconResId")
    }
}
