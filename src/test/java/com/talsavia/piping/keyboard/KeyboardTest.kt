/*
 * Drives ArisKeyBoardView on the home screen through AppDriver. Typed text and key codes edit and
 * run the input line, and arrow codes walk the history. A style key opens a picker, EventBus
 * events restyle and resize the keyboard, and KeyboardChangeEvent swaps it for the system keyboard
 * and back. input finds the line by its input tag, and board searches the window's tree depth
 * first, giving null when no keyboard is attached. field reads private keyboard fields by
 * reflection, so renaming them breaks these tests.
 */
package com.talsavia.piping.keyboard

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.arison.model.KeyboardChangeEvent
import com.ss.berris.AppDriver
import com.ss.berris.configs.values.KeyboardBackgroundColorEvent
import com.ss.berris.configs.values.KeyboardButtonColorEvent
import com.ss.berris.configs.values.KeyboardHeightEvent
import com.ss.berris.configs.values.KeyboardStyleEvent
import com.ss.berris.configs.values.KeyboardTextColorEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The console's own keyboard from the app's start: keys, chain, history, styles, settings, input method. */
@RunWith(RobolectricTestRunner::class)
class KeyboardTest {

    private fun AppDriver.input() = home.window.decorView.findViewWithTag<TextView>("input")

    private fun AppDriver.board(): ArisKeyBoardView? {
        // Returns the first keyboard in depth-first child order, or null when the tree holds none.
        fun find(v: View): ArisKeyBoardView? = v as? ArisKeyBoardView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(home.window.decorView)
    }

    private fun ArisKeyBoardView.field(name: String) =
        ArisKeyBoardView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun keysEditTheLineAndEnterRunsIt() {
        // A file is written into a cache folder so listing that folder has a known name to find.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "kb").apply { mkdirs() }
        File(dir, "note.txt").writeText("x")
        val app = AppDriver().start()
        app.type("lz")
        // The line reads lz; after -5 and the next typed text it must read ls and the path, so -5
        // drops the last character here.
        app.key(-5)
        app.type("s ${dir.path}")
        assertEquals("ls ${dir.path}", app.input().text.toString())
        // After -4 the line runs, and the feed must list note.txt within 4000 ms.
        app.key(-4)
        app.settle(4000) { app.screen().any { "note.txt" in it } }
        assertTrue(app.screen().any { "note.txt" in it })
    }

    @Test
    fun theChainKeyAddsOneConnector() {
        val app = AppDriver().start()
        app.type("ls")
        app.key(-6)
        // A second -6 still leaves ls> with one connector, so the key adds nothing when the line
        // already ends in one.
        app.key(-6)
        assertEquals("ls>", app.input().text.toString())
    }

    @Test
    fun theArrowsWalkTheHistory() {
        val app = AppDriver().start()
        app.type("ls /", enter = true)
        // -8 brings back the last entered line, and -9 then steps past it to an empty line.
        app.key(-8)
        assertEquals("ls /", app.input().text.toString())
        app.key(-9)
        assertEquals("", app.input().text.toString())
    }

    @Test
    fun theStyleKeyOpensThePickerAndAChoiceRestylesTheKeyboard() {
        val app = AppDriver().start()
        app.key(-10)
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(dialog.isShowing)
        val list = dialog.findViewById<RecyclerView>(com.aris.launcher.red2.R.id.recyclerView)
        // Tapping row 1 must close the picker and set both colors.
        app.tap(list, 1)
        assertFalse(dialog.isShowing)
        // The colors are compared as signed Int ARGB values read from private fields.
        assertEquals(-11287530, app.board()!!.field("themeColor"))
        assertEquals(-195903211, app.board()!!.field("buttonColor"))
    }

    @Test
    fun theKeyboardSettingsRedrawTheKeyboard() {
        val app = AppDriver().start()
        // The height before the events; KeyboardHeightEvent(2) must make it larger.
        val height = app.board()!!.keyboard.height
        // The events are posted on the test thread and the fields are checked right after with no
        // settle, so the keyboard must apply them during post.
        EventBus.getDefault().apply {
            post(KeyboardBackgroundColorEvent(0xff112233.toInt()))
            post(KeyboardButtonColorEvent(0xff445566.toInt()))
            post(KeyboardTextColorEvent(0xff778899.toInt()))
            post(KeyboardStyleEvent(3))
            post(KeyboardHeightEvent(2))
        }
        val board = app.board()!!
        assertEquals(0xff112233.toInt(), board.field("backgroundColor"))
        assertEquals(0xff445566.toInt(), board.field("buttonColor"))
        // The text color event is expected to land in the themeColor field.
        assertEquals(0xff778899.toInt(), board.field("themeColor"))
        assertEquals(3, board.field("keyboardStyle"))
        assertTrue(board.keyboard.height > height)
    }

    @Test
    fun theInputMethodSettingSwitchesToTheSystemKeyboardAndBack() {
        val app = AppDriver().start()
        // With value 1 the keyboard view leaves the tree and the input line becomes enabled and
        // focusable; value 0 reverses both.
        EventBus.getDefault().post(KeyboardChangeEvent(1))
        // settle gives the switch time to run before the tree is searched.
        app.settle(300)
        assertNull(app.board())
        assertTrue(app.input().isEnabled && app.input().isFocusable)
        EventBus.getDefault().post(KeyboardChangeEvent(0))
        app.settle(300)
        assertTrue(app.board()!!.isShown)
        assertFalse(app.input().isEnabled)
    }
}
