package com.ss.berris

import android.app.Activity
import android.inputmethodservice.KeyboardView
import android.view.View
import android.view.ViewGroup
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
    lateinit var home: Activity

    /** SplashActivity from the manifest, then the Home it starts, until the console has settled. */
    fun start(): AppDriver {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(5)
        val next = shadowOf(splash).nextStartedActivity ?: error("the splash screen started nothing")
        home = Robolectric.buildActivity(Home::class.java, next).setup().get()
        settle(15000) { "root:~" in screen() }
        settle(1000)
        return this
    }

    fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)

    /** Lets the typing (a thread of its own, in real time) and the main looper run for a while, or until done. */
    fun settle(realMillis: Long, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + realMillis
        while (System.currentTimeMillis() < end && !done()) {
            Thread.sleep(100)
            idle(1)
        }
    }

    private fun keyboard(): KeyboardView = find(home.window.decorView) { it is KeyboardView } as KeyboardView

    /** Presses the keys of the line on the built-in keyboard, then enter when asked. */
    fun type(line: String, enter: Boolean = false) {
        val listener = KeyboardView::class.java.getDeclaredMethod("getOnKeyboardActionListener")
            .apply { isAccessible = true }.invoke(keyboard()) as KeyboardView.OnKeyboardActionListener
        // As the framework keyboard view reports a key: the code first, then unused slots.
        fun press(code: Int) {
            listener.onPress(code)
            listener.onKey(code, IntArray(12) { if (it == 0) code else -1 })
        }
        for (c in line) press(c.code)
        settle(1000)
        if (enter) {
            press(-4)
            settle(4000)
        }
    }

    /** The texts the screen shows, in view order. */
    fun screen(): List<String> {
        val lines = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) lines += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(home.window.decorView)
        return lines
    }

    /** The rows of the list with the tag ("displayView": the feed, "selections": the results). */
    fun list(tag: String): List<String> {
        val list = find(home.window.decorView) { it.tag == tag && it is ViewGroup && it.isShown } as ViewGroup
        val rows = mutableListOf<String>()
        fun walk(v: View) {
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

    /** Taps the result row (or home tile) that shows the text. */
    fun tap(text: String) {
        var row = find(find(home.window.decorView) { it.tag == "selections" && it.isShown }!!) { it is TextView && it.text.toString() == text }
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        settle(4000)
    }

    /** Whether the screen shows the text (a whole line when exact), once the console has typed it (in real time). */
    fun shows(text: String, exact: Boolean = false): Boolean {
        val found = { screen().map { it.replace('\u00A0', ' ').replace("\r", "") }.any { if (exact) it == text else text in it } }
        settle(10000, found)
        return found()
    }
}
