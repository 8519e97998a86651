package com.ss.arison.a3is

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.IdRes
import com.ss.arison.plugins.PluginController
import com.ss.arison.tutorial.BaseBottomWidgetLauncher
import com.ss.arison.views.WindowLayout
import com.ss.berris.analytics.Analytics
import com.ss.common.WrapImageLoader
import kotlin.random.Random

/**
 * The launcher of the A6is look: the console fades in at start, and the pop-up windows of the
 * window settings float over it.
 */
abstract class BaseA6isLauncher : BaseBottomWidgetLauncher() {

    private var typedKeys = 0
    private val windows = ArrayList<Pair<View, PluginController?>>()

    override fun initWithoutAnimation() {
        // No fade: the console is fully shown at once.
        findViewById<android.view.View>(IdRes.touchView)?.alpha = 1f
    }

    override fun startAnimation(callback: () -> Unit) {
        val root = findViewById<android.view.View>(IdRes.touchView)
        // Without the view the callback still runs at once, so the start never stalls here.
        if (root == null) {
            callback()
            return
        }
        root.alpha = 0f
        // Fades in over 600 ms; the callback runs when the fade ends.
        root.animate().alpha(1f).setDuration(600).withEndAction(callback).start()
    }

    /** The free-unlock dialog is done: the start goes on. */
    open fun afterFreeUnlock() {
        continueStartup()
    }

    /** Reports a step of the first-run tutorial. */
    fun reportEvent(category: String, event: String) {
        Analytics.logAction(that, "tutorial_$category", event)
    }

    /** A key typed: with the input window on, every windowTypeGap-th one pops a window. */
    override fun onInputParsed(parsed: Boolean) {
        super.onInputParsed(parsed)
        // The counter rises only when the input is non-empty and the input window is on. With a
        // gap of 3, every third such key pops a window.
        if (pipeManager.lastInput.isNotEmpty() && configurations.isWindowTypeEnabled
                && ++typedKeys % configurations.windowTypeGap == 0) popWindow()
    }

    /** A command runs: with the execute window on, a window pops. */
    override fun onEnter(pipe: Pipe?, keyword: String?) {
        super.onEnter(pipe, keyword)
        if (pipe != null && configurations.isWindowExecuteEnabled) popWindow()
    }

    /**
     * Pops a window of the chosen ones (any built-in picture while none is chosen) at a random
     * place: a picture, or for "plugin://show?...&widgetId=" that plugin. Windows can be dragged;
     * a tap closes a picture, and the oldest window closes when a fourth pops.
     */
    private fun popWindow() {
        val layout = findViewById<WindowLayout>(IdRes.window_layout) ?: return
        // Entries are split on ';' and empties are dropped. With none chosen, one of window_img_1
        // to window_img_15 is picked, since nextInt's upper bound is exclusive.
        val item = configurations.windowTypeList.split(";").filter { it.isNotEmpty() }.randomOrNull()
                ?: "drawable://window_img_${Random.nextInt(1, 16)}"
        val frame = FrameLayout(that)
        val window = Pair<View, PluginController?>(frame, if (item.startsWith("plugin://")) {
            // The plugin id comes from the widgetId query parameter. Slot 0 is none of the home
            // slots, so this plugin is not kept in the slot array.
            addPlugin(0, Uri.parse(item).getQueryParameter("widgetId")!!.toInt(), getConsoleStyle(), frame)
        } else {
            val image = ImageView(that)
            image.adjustViewBounds = true
            WrapImageLoader.getInstance().displayImage(item, image)
            frame.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            null
        })
        // Only pictures close on a tap; plugin windows keep their taps for themselves.
        if (window.second == null) frame.setOnClickListener { closeWindow(window) }
        // A third of the layout wide. E.g. a width of 1080 gives 360, a left margin of 0 to 720
        // and a top margin in the upper half.
        val width = layout.width / 3
        val params = RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftMargin = Random.nextInt(layout.width - width + 1)
        params.topMargin = Random.nextInt(layout.height / 2 + 1)
        layout.addView(frame, params)
        windows.add(window)
        // At most three stay open: a fourth closes the oldest.
        if (windows.size > 3) closeWindow(windows[0])
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only plugins need teardown; pictures go with their views.
        for (window in windows) window.second?.onDestroy()
    }

    private fun closeWindow(window: Pair<View, PluginController?>) {
        findViewById<WindowLayout>(IdRes.window_layout)?.removeView(window.first)
        window.second?.onDestroy()
        windows.remove(window)
    }
}
