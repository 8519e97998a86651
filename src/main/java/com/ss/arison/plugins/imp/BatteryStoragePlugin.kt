/*
 * Shows a battery ring and a storage bar, each with a percentage label, beside a coding view fed
 * with boot text, on top of the InsufficientMemoryPlugin base. createView inflates the layout and
 * fills the lateinit view fields, so it must run before setProgress, onStart or setThemeColor,
 * which would otherwise throw. Battery readings arrive through setProgress, while storage is read
 * once per onStart. onPause and onResume only pause and resume the coding view. setThemeColor
 * tints every part of the layout with one partly transparent colour.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.pipes.coding.CodingView
import com.ss.views.ProgressLineView
import com.ss.views.RingProgressView
import androidx.core.graphics.ColorUtils

class BatteryStoragePlugin(context: Context, console: Console, group: ViewGroup?) :
    InsufficientMemoryPlugin(context, console, group) {

    private lateinit var batteryText: TextView
    private lateinit var storageText: TextView
    private lateinit var batteryProgress: RingProgressView
    private lateinit var storageProgress: ProgressLineView
    private lateinit var codingView: CodingView

    /**
     * Text handed to the coding view on every onStart; this class only displays it and never
     * parses it.
     */
    private val bootText =
        "wsp_stp_auth_build.bui\nAccount:******\nPassword:***************\nAccess granted\nLoading configurations...\nLoading variables...\nLoading system config...\n" +
                "Initializing Protocol Aris...\nInitialization completed.\nAris Console version 2.33\nwsp_stp_auth_build.bui" +
                "\n....__IDESERVICE={}\n....__UPVARIANT={}\n....__CDVARIANT={}\n....__LDVARIANT={}\n....__TCPPROTOCAL={}\n....__IDECONNECTIONS={}\n....__IDETERMINAL={}" +
                "\n....__IDECONSOLE={}\n....__IDEPROFILES={}\n"

    /**
     * Updates only the battery label and ring; the storage widgets are filled in onStart.
     */
    override fun setProgress(percent: Int) {
        batteryText.text = "$percent%"
        batteryProgress.setPercent(percent)
    }

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(hostContext)
            .inflate(LayoutRes.layout_plugin_world, parent, false)
        codingView = view.findViewById(IdRes.codingView)
        batteryProgress = view.findViewById(IdRes.batteryProgressView)
        batteryText = view.findViewById(IdRes.batteryTv)
        storageText = view.findViewById(IdRes.storageTv)
        storageProgress = view.findViewById(IdRes.storageProgressView)
        return view
    }


    override fun onPause() {
        super.onPause()
        codingView.pause()
    }

    override fun onResume() {
        super.onResume()
        codingView.resume()
    }

    override fun onStart() {
        super.onStart()
        codingView.startCoding(bootText, 4)
        // Storage is sampled only here, so its label and bar stay fixed until the next onStart.
        val storagePercent = getStoragePercent()
        storageText.text = "$storagePercent%"
        storageProgress.setProgress(storagePercent)
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        // Alpha becomes (0.8f * 255).toInt() = 204 of 255, so every tinted part shows the theme
        // colour's RGB at about 80% opacity.
        val c = ColorUtils.setAlphaComponent(color, (.8f * 255).toInt())
        batteryProgress.setThemeColor(c)
        batteryText.setTextColor(c)
        storageText.setTextColor(c)
        storageProgress.setColor(c)
        // These decorations are looked up by id on every call rather than kept in fields. MULTIPLY
        // keeps the images' shading while tinting them.
        view.findViewById<ImageView>(IdRes.bcg_world_map)
            .setColorFilter(c, PorterDuff.Mode.MULTIPLY)
        view.findViewById<ImageView>(IdRes.painting_battery_left)
            .setColorFilter(c, PorterDuff.Mode.MULTIPLY)
        view.findViewById<ImageView>(IdRes.painting_battery_right)
            .setColorFilter(c, PorterDuff.Mode.MULTIPLY)
        view.findViewById<ImageView>(IdRes.painting_battery_bottom)
            .setColorFilter(c, PorterDuff.Mode.MULTIPLY)
        view.findViewById<TextView>(IdRes.batteryTextTv).setTextColor(c)
        view.findViewById<TextView>(IdRes.storageTextTv).setTextColor(c)
        val ringGroup = view.findViewById<ViewGroup>(IdRes.ringGroup)
        // Every child of ringGroup must be a RingProgressView, or the cast throws
        // ClassCastException.
        for (i in 0 until ringGroup.childCount) {
            val child = ringGroup.getChildAt(i)
            (child as RingProgressView).setThemeColor(c)
        }
    }

    override fun getStepTag(): String {
        return "GLOBAL VIEW"
    }
}
