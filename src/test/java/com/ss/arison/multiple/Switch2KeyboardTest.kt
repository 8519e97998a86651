/*
 * Checks the console command "switch to keyboard" with the remote value theme_keyboard_locked2 set
 * to true. First, back hides the built-in keyboard, and the command brings it back only once enter
 * runs it. Then, with a theme preview overlay showing, the same command is expected to leave that
 * overlay in place.
 */
package com.ss.arison.multiple

import android.inputmethodservice.KeyboardView
import android.view.KeyEvent
import android.view.ViewGroup
import com.ss.arison.IdRes
import com.ss.arison.model.MethodPreview
import com.ss.berris.AppDriver
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** "switch to keyboard" from the app's start: the keyboard comes back, a paywall stays. */
@RunWith(RobolectricTestRunner::class)
class Switch2KeyboardTest {

    /**
     * Calling remote() with no values empties the shared remote config instance, so later tests do
     * not read this test's values.
     */
    @After
    fun clearRemote() {
        AppDriver().remote()
    }

    @Test
    fun switchToKeyboardShowsTheKeyboardButNotPastTheLockedKeyboardOverlay() {
        val app = AppDriver().remote("theme_keyboard_locked2" to "true").start()
        val keyboard = findKeyboard(app.home.window.decorView)!!
        app.home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        app.idle(1)
        assertFalse(keyboard.isShown)
        app.type("switch to keyboard")
        // Typing the words only selects the command; the keyboard stays hidden until an empty line
        // with enter runs it.
        assertFalse(keyboard.isShown)
        app.type("", enter = true)
        assertTrue(keyboard.isShown)

        // an unpaid user's applied theme: its keyboard is locked behind the overlay
        EventBus.getDefault().post(MethodPreview("free", "{}"))
        app.idle(1)
        val paywall = app.home.findViewById<ViewGroup>(IdRes.theme_preview_container)
        assertEquals(1, paywall.childCount)
        app.type("switch to keyboard", enter = true)
        // Still one child: the overlay is neither removed nor stacked a second time.
        assertEquals(1, paywall.childCount)
    }

    /**
     * Depth-first search that returns the first KeyboardView under the view, or null if there is
     * none.
     */
    private fun findKeyboard(v: android.view.View): android.view.View? {
        if (v is KeyboardView) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findKeyboard(v.getChildAt(i))?.let { return it }
        return null
    }
}
