/*
 * Drives settings from Home. Typing "config" opens the HomeConfigDialog quick menu, whose rows
 * lead to the all-settings TerminalActivity, the console styles and the wallpaper picker, and
 * "colors" opens the colour templates. Each test checks the live console and the stored
 * InternalConfigs or AppPrefs value, and some start a second AppDriver to prove that a value is
 * kept. Helpers find the first view of a class, or tap by text inside the latest dialog's window.
 */
package com.ss.berris.configs

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Color
import android.inputmethodservice.KeyboardView
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.flask.colorpicker.ColorPickerView
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.AppDriver
import com.ss.berris.impl.AppPrefs
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.tutorial.ConsoleTutorialDialog
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings from the app's start: the quick menu, the all-settings page and their effect on the console. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Depth-first: returns this view if it is a c, otherwise the first match among its children,
     * or null when there is none.
     */
    private fun <T : View> View.first(c: Class<T>): T? = if (c.isInstance(this)) c.cast(this)
        else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).first(c) } }

    /**
     * The decor view of the latest dialog, so taps by text search that dialog's whole window.
     */
    private fun AppDriver.dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** "config" typed, then the quick menu's row. */
    private fun AppDriver.menu(row: Int) {
        type("config", enter = true)
        // Stops the test here if typing "config" did not open the quick menu.
        assertTrue(ShadowDialog.getLatestDialog() is HomeConfigDialog)
        tap(dialog(), home.getString(row))
    }

    private fun AppDriver.openSettings(): Activity {
        menu(R.string.all_settings)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(TerminalActivity::class.java.name, next.component?.className)
        // Robolectric records started activities but does not launch them, so the settings page is
        // built from Home's started intent.
        return Robolectric.buildActivity(TerminalActivity::class.java, next).setup().get()
    }

    @Test
    fun theUserNameRowRenamesTheConsolePromptAndKeepsItAfterARestart() {
        val app = AppDriver().start()
        val settings = app.openSettings()
        app.tap(settings.window.decorView, settings.getString(R.string.title_config_user_name))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.config_input_input).setText("neo")
        app.tap(app.dialog().findViewById<View>(R.id.config_input_btn_done))
        // Waits up to 2000 for the prompt "neo:~". The second start checks that the name was
        // stored, not only shown.
        app.settle(2000) { "neo:~" in app.screen() }
        assertTrue(app.screen().contains("neo:~"))
        assertTrue(AppDriver().start().screen().contains("neo:~"))
    }

    @Test
    fun theQuickMenusConsoleRowOpensTheConsoleStylesWhichStayLockedForTheUnpaidUser() {
        val app = AppDriver().start()
        app.menu(R.string.title_config_console)
        val styles = ShadowDialog.getLatestDialog()
        assertTrue(styles is ConsoleTutorialDialog)
        // Style index 1 is picked and earn-points tapped; for an unpaid user the stored style must
        // stay as it was.
        val before = InternalConfigs(app.home).consoleStyle
        app.tap(styles.findViewById<RecyclerView>(R.id.tutorial_rv).getChildAt(1))
        app.tap(styles.findViewById<View>(R.id.btn_earn_points))
        app.settle(1000)
        assertEquals(before, InternalConfigs(app.home).consoleStyle)
    }

    @Test
    fun aColourPickedForTheWallpaperBecomesTheSystemWallpaperAndIsKept() {
        val app = AppDriver().start()
        app.menu(R.string.config_wallpaper)
        app.tap(app.dialog(), app.home.getString(R.string.solid_color))
        app.dialog().first(ColorPickerView::class.java)!!.setInitialColor(Color.RED)
        val wallpapers = shadowOf(WallpaperManager.getInstance(app.home))
        // The old bitmap is compared by identity, so the check passes once any new system
        // wallpaper bitmap is set.
        val before = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)
        app.tap(app.dialog(), app.home.getString(R.string.ok))
        app.settle(3000) { wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) !== before }
        assertTrue(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) !== before)
        // The wallpaper preference holds the colour int as a decimal string.
        assertEquals("${Color.RED}", AppPrefs(app.home).getWallpaper())
    }

    @Test
    fun aColourTemplateColoursTheConsoleTextAndDoneKeepsIt() {
        val app = AppDriver().start()
        app.type("colors", enter = true)
        val templates = ShadowDialog.getLatestDialog()
        // The template at child index 2 is expected to turn feed text GREEN at once; Done then
        // stores it as the BASE text colour.
        app.tap(templates.findViewById<RecyclerView>(R.id.colorRecyclerView).getChildAt(2))
        val feed = app.home.window.decorView.findViewWithTag<android.view.ViewGroup>("displayView")
        // Gathers every TextView under the view, depth-first.
        fun texts(v: View): List<android.widget.TextView> = (v as? android.widget.TextView)?.let { listOf(it) }
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: listOf()
        assertTrue(texts(feed).any { it.currentTextColor == Color.GREEN })
        app.tap(templates.findViewById<View>(R.id.btn_done))
        assertEquals(Color.GREEN, InternalConfigs(app.home).getTextColor(ITextureAris.ColorType.BASE, 0))
    }

    @Test
    fun aWebsiteAddedInTheInstantRunEditorRunsTheTypedTextFromTheConsole() {
        val app = AppDriver().start()
        val settings = app.openSettings()
        val rows = settings.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls to the instant-run row and idles a frame so it is bound before the tap by text.
        rows.scrollToPosition((rows.adapter as ConfigItemAdapter).data.indexOfFirst { it.title == R.string.title_config_config_is_run })
        app.idle(1)
        app.tap(settings.window.decorView, settings.getString(R.string.title_config_config_is_run))
        // The editor is built from the intent the settings page started.
        val editor = Robolectric.buildActivity(TerminalActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
        val unselected = editor.get().findViewById<RecyclerView>(R.id.unselected)
        unselected.scrollToPosition(unselected.adapter!!.itemCount - 1)
        app.idle(1)
        // The last entry of the unselected list opens the text dialog that takes the website
        // address.
        app.tap(unselected.getChildAt(unselected.childCount - 1))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.config_input_input).setText("https://github.com")
        app.tap(app.dialog().findViewById<View>(R.id.config_input_btn_done))
        // The editor is paused, stopped and destroyed, as leaving it would do, before the console
        // is used.
        editor.pause().stop().destroy()
        app.type("hello")
        // Typing "hello" is expected to offer "github: hello" among the results.
        assertTrue(app.list("selections").contains("github: hello"))
    }

    @Test
    fun theKeyboardsStyleKeyOffersPresetsAndKeepsThePickedOne() {
        val app = AppDriver().start()
        val keyboard = app.home.window.decorView.first(KeyboardView::class.java)
        (KeyboardView::class.java.getDeclaredMethod("getOnKeyboardActionListener").apply { isAccessible = true }
            .invoke(keyboard) as KeyboardView.OnKeyboardActionListener).apply { onPress(-10); onKey(-10, IntArray(12) { -10 }) }
        app.idle(1)
        // Picks the preset at child index 2 of the dialog's list; the stored button colour must
        // then equal the given constant.
        app.tap(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(2))
        assertEquals(-188678144, InternalConfigs(app.home).getKeyboardButtonColor(0))
    }
}
