/*
 * Shows console output as a vertical feed in a RecyclerView. `connect` must run before anything
 * else: it reads the IDE style from `InternalConfigs`, builds the `FeedAdapter` and attaches it to
 * the view tagged "displayView". Each display and input method wraps its content in a `FeedEntry`,
 * adds it to the adapter and then calls `scrollDown`, which jumps to the newest entry after a
 * short delay. Vertical flings on the list can show or hide the input method, expand the status
 * bar or trigger `run2`, depending on the console's swipe settings.
 */
package com.ss.arison.display

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.console.text.AutoTypeTag
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.aris.open.console.text.TypingOption
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.util.Logger
import com.ss.arison.Callback
import com.ss.berris.impl.WrapContentLinearLayoutManager
import com.ss.arison.display.FeedAdapter
import com.ss.arison.display.FeedEntry
import indi.shinado.piping.bridge.ISwipe
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.base.DialogMessage
import indi.shinado.piping.console.base.IDisplayView
import indi.shinado.piping.pipes.core.AbsPipeManager

open class ConsoleDisplayView : IDisplayView {

    /**
     * Stays null until `connect`; every method that uses `adapter!!` throws if called before then.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: FeedAdapter? = null
    /**
     * When 1, multi-line input is split into one entry per line; set from config in `connect` and
     * replaced by `reset`.
     */
    private var ideStyle: Int = 0

    override fun stop() {
    }

    // StatusBarManager is a hidden API, so it is reached through reflection
    @SuppressLint("WrongConstant")
    private fun expandStatusBar(context: Context) {
        try {
            val statusBarService = context.getSystemService("statusbar")
            val statusbarManager = Class.forName("android.app.StatusBarManager")
            val expand = statusbarManager.getMethod("expandNotificationsPanel")
            expand.invoke(statusBarService)
        } catch (e: Exception) {
            // Failures are only printed, so a fling simply has no effect where the panel cannot be
            // expanded.
            e.printStackTrace()
        }
    }
    class FlingListener(
        private val console: Console,
        private val displayView: ConsoleDisplayView,
        private val context: Context
    ) : RecyclerView.OnFlingListener() {

        /**
         * Only flings faster than 5000 in either direction act; anything between -5000 and 5000 is
         * ignored. Example: velocityY -6000 with keyboard swipe enabled and `hideInputMethod`
         * returning true returns at once, so the status bar is not expanded. Every path returns
         * false, so the RecyclerView still runs its own fling.
         */
        override fun onFling(velocityX: Int, velocityY: Int): Boolean {
            val iswipe = console as? ISwipe ?: return false
            val keyboardEnabled = iswipe.isSwipeEnabled("keyboard")
            if (velocityY < -5000) {
                val downEnabled = iswipe.isSwipeEnabled("down")
                if (keyboardEnabled && console.hideInputMethod(true)) {
                    return false
                }
                if (downEnabled) {
                    displayView.expandStatusBar(context)
                }
            } else if (velocityY > 5000) {
                val upEnabled = iswipe.isSwipeEnabled("up")
                if (keyboardEnabled && console.showInputMethod(true)) {
                    return false
                }
                // `run2` is reached only when the console also implements `Callback`.
                if (console is Callback && upEnabled) {
                    console.run2()
                }
            }
            return false
        }
    }

    override fun display(view: Overlay.IDisplayable, callback: AdvanceConsole.ViewEventCallback) {
        val item = FeedEntry(view, callback)
        adapter!!.addData(item)
        scrollDown()
    }

    override fun display(view: View, callback: AdvanceConsole.ViewEventCallback) {
        val item = FeedEntry(view, callback)
        adapter!!.addData(item)
        scrollDown()
    }

    override fun connect(context: Context, device: Console, pipeManager: AbsPipeManager, view: View) {
        val config = InternalConfigs(context)
        ideStyle = config.consoleIdeStyle
        adapter = createAdapter(context, device, pipeManager)
        // The cast throws if the view has no child with this tag or it is not a RecyclerView.
        recyclerView = view.findViewWithTag<View>("displayView") as RecyclerView
        val lm = createLayoutManager(context)
        recyclerView!!.layoutManager = lm
        recyclerView!!.adapter = adapter

        // Subclasses can override `isFlingListenerEnabled` to keep the default fling behaviour.
        if (isFlingListenerEnabled) {
            val fling = FlingListener(device, this, context)
            recyclerView!!.setOnFlingListener(fling)
        }
    }

    override fun display(message: String, pipe: Pipe?) {
        val item = FeedEntry(message, pipe)
        Logger.d("NotificationService", "display jzitem: " + item.pipe)
        adapter!!.addData(item)

        scrollDown()
    }

    override fun display(msg: DialogMessage) {
        adapter!!.addData(FeedEntry(msg))

        scrollDown()
    }

    override fun input(string: String, callback: OnMessageDisplayedCallback?) {
        input(string, TypingOption(), callback)
    }

    override fun notify(pipe: Pipe) {
        adapter!!.refreshPipe(pipe)
    }

    /**
     * `fromEnd` counts back from the newest entry: with 5 entries and `fromEnd` 1, index 3 is
     * read. An empty feed, or a `fromEnd` at or beyond the size, gives "". If the text parses as a
     * PRI, only its value is returned.
     */
    override fun getLastInput(fromEnd: Int): String {
        val `in` = adapter!!.data
        val last = `in`.size - fromEnd - 1
        var input = if (`in`.isEmpty() || last < 0) {
            ""
        } else `in`[last].displayValue.toString()

        val pri = PRI.parse(input)

        if(pri != null) {
            input = pri.value
        }

        return input
    }

    override fun input(string: String, option: TypingOption, callback: OnMessageDisplayedCallback?) {
        Logger.d("BaseQuickAdapter", "input: " + string)

        // Text that does not parse as a PRI, or whose head is http or https, is wrapped in a PRI
        // with head "admin.ss.type" and the raw string as its value. The entry then shows that
        // PRI's `toString`.
        var pri = PRI.parse(string)
        if (pri == null || "http" == pri.head || "https" == pri.head) {
            pri = PRI("admin.ss.type", string)
        }

        // In this branch every line gets its own entry, built from the same callback and option.
        // The callback is called directly here; the single-entry branch only hands it to the
        // `AutoTypeTag`.
        if (ideStyle == 1 && string.contains("\n")) {

            val inFormation = string.split("\n")
            val messages = inFormation.map { feed ->
                FeedEntry(feed, AutoTypeTag(callback, option))
            }
            adapter!!.addData(messages)

            scrollDown()
            callback?.onMessageDisplayed()
        } else {
            val item = FeedEntry(pri.toString(), AutoTypeTag(callback, option))
            adapter!!.addData(item)

            scrollDown()
        }

    }

    protected fun createAdapter(context: Context, console: Console, pipeManager: AbsPipeManager): FeedAdapter {
        return FeedAdapter(context, this, console, pipeManager)
    }

    protected fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        return WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun changeNotificationStyle(style: Int) {
        adapter!!.setFeedStyle(style)
    }

    override fun clear(clear: Boolean) {
        Logger.d("ZView", "clear: " + clear)
        adapter!!.clearItems(clear)
    }

    override fun scrollDown() {
        // `Handler()` binds to the calling thread's Looper, so `scrollDown` must be called from a
        // thread that has one.
        val handler = Handler()
        handler.postDelayed(
            {
                val view = this@ConsoleDisplayView
                // This check sits outside the try, so a null RecyclerView is thrown from the
                // posted task rather than swallowed.
                val mRecyclerView = view.recyclerView ?: throw NullPointerException()
                try {
                    val adapter = view.adapter
                    // An empty feed gives position -1; any exception from the scroll is ignored.
                    mRecyclerView.scrollToPosition(adapter!!.data.size - 1)
                } catch (ignored: Exception) {
                }
            }, 50
        )
    }

    override fun onResume() {
        adapter!!.onStart()
    }

    override fun onPause() {
        adapter!!.onStop()
    }

    override fun setTextColor(color: Int) {
        adapter!!.setTextColor(color)
    }

    override fun setTypeface(typeface: Typeface) {
        adapter!!.setTypeface2(typeface)
    }

    override fun setTextSize(size: Int) {
        adapter!!.setTextSize2(size)
    }

    override fun reset(style: Int) {
        // The new style also governs how later `input` calls split multi-line text.
        ideStyle = style
        adapter!!.setConsoleStyle(ideStyle)
    }

    open val isFlingListenerEnabled: Boolean
        get() = true
}
