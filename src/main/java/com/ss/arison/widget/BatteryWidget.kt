/*
 * Shows the battery level as a ring and a percentage label, and leaves every other status callback
 * it receives empty. getView inflates the layout once and binds the text and ring views, which
 * setTextColor and onBatteryPercentChanged later update. getView therefore has to run before
 * either of those; otherwise the lateinit views or the layout are still unset.
 */
package com.ss.arison.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.views.RingProgressView

class BatteryWidget : BaseWidget() {

    private var layout: View? = null

    private lateinit var batteryText: TextView
    private lateinit var batteryRing: RingProgressView


    override fun enter(then: () -> Unit, animated: Boolean) {
        start()
        then()
    }

    override fun getView(viewGroup: ViewGroup, pri: PRI): View {
        // Inflate and look up the views only on the first call, so repeated calls return the same
        // view instance.
        if (layout == null) {
            layout = LayoutInflater.from(context).inflate(LayoutRes.layout_widget_h2d, viewGroup, false)
            batteryText = layout!!.findViewById(IdRes.batteryTv)
            batteryRing = layout!!.findViewById(IdRes.batteryView)
        }

        return layout!!
    }

    override fun setTextColor(color: Int) {
        layout!!.run {
            findViewById<TextView>(IdRes.batteryLabel).setTextColor(color)
            batteryText.setTextColor(color)

            batteryRing.setThemeColor(color)
        }
    }

    override fun refreshDate() {

    }

    override fun refreshTime() {

    }

    override fun refreshMemory(availPercent: Int) {

    }

    override fun onBatteryPercentChanged(percent: Int) {
        batteryRing.percent = percent
        // A percent of 42 fills the ring to 42 and shows "42%".
        batteryText.text = "$percent%"
    }

    override fun onBatteryStatusChanged(status: String?) {


    }

    override fun onWiFiStatusChanged(status: Int) {

    }

    override fun onWiFiSignalChanged(level: Int) {

    }

    override fun onBluetoothStatusChanged(status: Int) {

    }

    override fun onBluetoothSignalChanged(level: Int) {

    }
}
