/*
 * Checks the pop-up windows that open over the console, driving the app from launch through
 * AppDriver. The first test turns input windows on in the settings page, sets their frequency and
 * picks a picture, then types keys. The second stores a plugin window type in InternalConfigs
 * before launch and runs a command four times. Both tests read the open windows back as the
 * children of R.id.window_layout, one child per window.
 */
package com.ss.arison.a3is

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import com.ss.berris.settings
import com.ss.berris.settingsRow
import com.ss.berris.tapRow
import com.ss.berris.texts
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The window settings' pop-up windows over the console. */
@RunWith(RobolectricTestRunner::class)
class PopupWindowsTest {

    /**
     * Lists the layout's children in child order, so last() is the newest window and an empty list
     * means none is open.
     */
    private fun AppDriver.windows(): List<View> =
        home.findViewById<ViewGroup>(R.id.window_layout).let { layout -> (0 until layout.childCount).map { layout.getChildAt(it) } }

    @Test
    fun theWindowRowsMakeTypingPopTheChosenPictureEverySecondKey() {
        val app = AppDriver().start()
        val settings = app.settings()
        // The tap goes to the value view inside the row, not to the row itself.
        app.tap(settings.settingsRow(R.string.title_config_input_window).findViewById<View>(R.id.config_value))
        app.tap(settings.settingsRow(R.string.title_config_input_window_frequency))
        app.tap(settings.settingsRow(R.string.title_config_input_window_customize))
        // Lets the main looper run so the picture-choice dialog exists before getLatestDialog
        // reads it.
        app.idle(1)
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.select_popup_window_rv), 2)
        app.type("a")
        // With the frequency set above, a window opens only on every second key, so 'a' leaves
        // none and 'b' opens exactly one.
        assertEquals(0, app.windows().size)
        app.type("b")
        // single() fails if more than one window opened; the picture is the window's first child.
        val picture = (app.windows().single() as ViewGroup).getChildAt(0) as ImageView
        // Row position 2 of the picker is expected to be window_img_3.
        assertEquals(R.drawable.window_img_3, shadowOf(picture.drawable).createdFromResId)
        // a tap closes it (a finger's would meet the first-run spotlight over the screen)
        (picture.parent as View).performClick()
        app.idle(1)
        assertEquals(0, app.windows().size)
    }

    @Test
    fun eachRunPopsTheChosenPluginAndAFourthWindowClosesTheOldest() {
        InternalConfigs(RuntimeEnvironment.getApplication()).apply {
            setWindowExecuteEnabled(true)
            addWindowTypeList("plugin://show?drawable=0&widgetId=3")
        }
        val app = AppDriver().start()
        val opened = ArrayList<View>()
        repeat(4) {
            app.type("ls")
            app.key(-4)
            opened.add(app.windows().last())
        }
        assertEquals(opened.drop(1), app.windows())
        assertFalse(opened[0].isAttachedToWindow)
        assertTrue(texts(opened[3]).toString(), texts(opened[3]).contains("config"))
    }
}
