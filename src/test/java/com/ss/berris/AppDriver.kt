package com.ss.berris

import android.app.Activity
import android.inputmethodservice.KeyboardView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.ss.berris.home.Home
import com.ss.berris.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * Drives the app as a user does: starts it from the launcher activity, types on its keyboard and
 * reads what the screen shows.
 */
class AppDriver {
    /**
     * Set by start(). Any use before that throws.
     */
    lateinit var home: Activity

    /** SplashActivity from the manifest, then the Home it starts, until the console has settled. */
    fun start(): AppDriver {
        // setup() takes the splash through create, start and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Five looper seconds let the splash post its start of Home.
        idle(5)
        // Builds Home from the splash's own intent, so Home gets its extras.
        val next = shadowOf(splash).nextStartedActivity ?: error("the splash screen started nothing")
        // Home is built from the intent the splash fired, not a bare Home intent.
        home = Robolectric.buildActivity(Home::class.java, next).setup().get()
        // Waits up to 15 s of real time for the prompt. The extra second below lets the typing
        // finish.
        settle(15000) { "root:~" in screen() }
        settle(1000)
        return this
    }

    /**
     * Advances the looper's clock and runs every task due by then.
     */
    fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)

    /** Lets the typing (a thread of its own, in real time) and the main looper run for a while, or until done. */
    fun settle(realMillis: Long, done: () -> Boolean = { false }) {
        // Real time, because the typing thread runs on the wall clock. Each round sleeps 100 ms
        // and advances the looper by 1 s, so 1000 ms is about 10 rounds, or 10 looper seconds.
        val end = System.currentTimeMillis() + realMillis
        while (System.currentTimeMillis() < end && !done()) {
            Thread.sleep(100)
            idle(1)
        }
    }

    /**
     * The first KeyboardView in the window; the cast throws if there is none.
     */
    private fun keyboard(): KeyboardView = find(home.window.decorView) { it is KeyboardView } as KeyboardView

    /** Presses the keys of the line on the built-in keyboard, then enter when asked. */
    fun type(line: String, enter: Boolean = false) {
        // Each character is pressed by its UTF-16 code.
        for (c in line) press(c.code)
        settle(1000)
        if (enter) {
            // -4 is enter. The longer wait lets the command run and its output type out.
            press(-4)
            settle(4000)
        }
    }

    /** The texts the screen shows, in view order. */
    fun screen(): List<String> {
        val lines = mutableListOf<String>()
        fun walk(v: View) {
            // A hidden view is skipped together with all its children.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) lines += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(home.window.decorView)
        return lines
    }

    /** The rows of the list with the tag ("displayView": the feed, "selections": the results). */
    fun list(tag: String): List<String> {
        // The first shown ViewGroup with the tag; the cast throws if none is found.
        val list = find(home.window.decorView) { it.tag == tag && it is ViewGroup && it.isShown } as ViewGroup
        val rows = mutableListOf<String>()
        fun walk(v: View) {
            // Unlike screen(), rows are read whether shown or not.
            if (v is TextView && v.text.isNotBlank()) rows += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(list)
        return rows
    }

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    /** Touches the view that shows the text in the window of root, as a finger does. */
    fun tap(root: View, text: String) =
        tap(find(root) { it is TextView && it.isShown && it.text.toString() == text } ?: error("no \"$text\" shown"))

    /** Touches the middle of the view (down, then up) through its window. */
    fun tap(v: View) {
        // Coordinates in the window, because the events go to the root view.
        val xy = IntArray(2).also { v.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for (a in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Down and up share one timestamp: a tap that lasts no time.
            v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, a, xy[0] + v.width / 2f, xy[1] + v.height / 2f, 0))
        idle(1)
    }

    /** Sets the remote config's values, as its console would (the rest keep the app's defaults); none clears them. */
    fun remote(vararg values: Pair<String, String>): AppDriver {
        @Suppress("UNCHECKED_CAST")
        val active = com.google.firebase.remoteconfig.FirebaseRemoteConfig::class.java.getDeclaredField("active")
            .apply { isAccessible = true }.get(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
        // Cleared first, so that no value from an earlier test stays.
        active.clear()
        active.putAll(values)
        return this
    }

    /** Presses one key of the built-in keyboard by its code (-5 delete, -6 chain, -8/-9 history, -10 styles). */
    fun key(code: Int) {
        press(code)
        settle(500)
    }

    /** As the framework keyboard view reports a key: the code first, then unused slots. */
    private fun press(code: Int) {
        // The listener is read by reflection because its getter is protected.
        val listener = KeyboardView::class.java.getDeclaredMethod("getOnKeyboardActionListener")
            .apply { isAccessible = true }.invoke(keyboard()) as KeyboardView.OnKeyboardActionListener
        listener.onPress(code)
        // Twelve slots: the first holds the code and the rest hold -1.
        listener.onKey(code, IntArray(12) { if (it == 0) code else -1 })
    }

    /** A tap (or a long press) with the finger on the row of the list. */
    fun tap(list: ViewGroup, row: Int, long: Boolean = false) {
        // Lets the list lay out its rows before they are measured.
        idle(1)
        // A child index on screen, not an adapter position.
        val v = list.getChildAt(row)
        val x = v.left + v.width / 2f
        val y = v.top + v.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // One looper second between down and up makes the touch a long press.
        if (long) idle(1)
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        settle(300)
    }

    /** Chooses the row of the popup menu showing now. */
    fun menu(title: String) {
        // The windows open in the process, by reflection. The last one is taken as the popup.
        val g = Class.forName("android.view.WindowManagerGlobal")
        val views = g.getDeclaredField("mViews").apply { isAccessible = true }
            .get(g.getMethod("getInstance").invoke(null)) as List<*>
        val list = find(views.last() as View) { it is ListView } as ListView
        // The first item with the title; throws if none has it.
        val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as android.view.MenuItem).title == title }
        // The child index matches the adapter index only while the list is unscrolled.
        list.performItemClick(list.getChildAt(i), i, 0)
        settle(300)
    }

    /** Taps the result row (or home tile) that shows the text. */
    fun tap(text: String) {
        var row = find(find(home.window.decorView) { it.tag == "selections" && it.isShown }!!) { it is TextView && it.text.toString() == text }
        // Climbs from the text to the first ancestor that has a click listener.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        // Throws if the text is missing or no ancestor is clickable.
        row!!.performClick()
        settle(4000)
    }

    /** Whether the screen shows the text (a whole line when exact), once the console has typed it (in real time). */
    fun shows(text: String, exact: Boolean = false): Boolean {
        // Non-breaking spaces and carriage returns are normalized before comparing.
        val found = { screen().map { it.replace('\u00A0', ' ').replace("\r", "") }.any { if (exact) it == text else text in it } }
        // Up to 10 s of real time for the console to type the text.
        settle(10000, found)
        return found()
    }
}

/** Taps the row of the list as a finger does (the lists hear touches, not clicks). */
fun tapRow(list: androidx.recyclerview.widget.RecyclerView, position: Int) {
    // Throws unless the row at that position is bound, that is, on screen.
    val row = list.findViewHolderForAdapterPosition(position)!!.itemView
    val x = row.left + row.width / 2f
    val y = row.top + row.height / 2f
    val t = android.os.SystemClock.uptimeMillis()
    for (action in intArrayOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
        // Both events carry a down time of t and an event time of t + 10.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, action, x, y, 0))
}

/** The texts the view and its children show, in view order. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** "config", then the quick menu's all-settings row: the settings page it starts. */
fun AppDriver.settings(): Activity {
    type("config", enter = true)
    // The quick menu that "config" opens, then its all-settings row.
    tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, home.getString(com.aris.launcher.red2.R.string.all_settings))
    // Builds the settings page from the intent that Home started.
    return Robolectric.buildActivity(com.ss.berris.terminal.TerminalActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
}

/** The settings page's row of the title, brought into view. */
fun Activity.settingsRow(title: Int): View {
    val rows = findViewById<androidx.recyclerview.widget.RecyclerView>(com.aris.launcher.red2.R.id.recyclerView)
    // indexOfFirst gives -1 for an unknown title.
    rows.scrollToPosition((rows.adapter as com.ss.berris.configs.ConfigItemAdapter).data.indexOfFirst { it.title == title })
    // Lets the list bind the rows scrolled into view.
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    // findViewsWithText matches parts of texts, so only an exact match is kept.
    var row: View = ArrayList<View>().also { window.decorView.findViewsWithText(it, getString(title), View.FIND_VIEWS_WITH_TEXT) }
        .first { (it as TextView).text.toString() == getString(title) }
    // Climbs up to the row that is a direct child of the list.
    while (row.parent !== rows) row = row.parent as View
    return row
}
