/*
 * Opens tutorial dialogs from rows of the config dialog and checks that each choice takes effect
 * on the home screen. A keyboard row must change the keyboard view's style, and a text size wheel
 * must change the console text size. A font row previews a typeface, and the earn button saves it.
 * The config helper types config, taps a row and returns whichever dialog is newest, and find
 * collects views of a type depth first. A last test checks that the first drawer opening shows the
 * long tap tutorial.
 */
package com.ss.berris.tutorial

import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aigestudio.wheelpicker.WheelPicker
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import com.ss.berris.impl.AppPrefs
import com.ss.berris.tapRow
import com.talsavia.piping.keyboard.ArisKeyBoardView
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The config dialog's tutorial dialogs, from the app's start: each choice reaches the console or keyboard. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TutorialChoiceTest {

    /** Types config and taps the row of the config dialog; gives the tutorial dialog it opens. */
    private fun AppDriver.config(row: Int): android.app.Dialog {
        // Enter runs the command, so the config dialog is the latest dialog when its list is read.
        type("config", enter = true)
        val rows = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<RecyclerView>(R.id.recyclerView)
        tapRow(rows, row)
        // Gives the row's click time to open the tutorial dialog before the latest dialog is
        // taken.
        settle(1000)
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Walks the tree depth first and returns every view of the type in child order; a matching
     * ViewGroup is returned without its children being searched.
     */
    private fun <T : View> find(v: View, type: Class<T>): List<T> = when {
        type.isInstance(v) -> listOf(type.cast(v))
        v is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it), type) }
        else -> listOf()
    }

    @Test
    fun theKeyboardDialogsChoiceRestylesTheKeyboard() {
        val app = AppDriver().start()
        // Row 4 of the config list must open the keyboard tutorial.
        val dialog = app.config(4)
        assertTrue(dialog is KeyboardTutorialDialog)
        // Taps row 3 of the dialog's first RecyclerView; keyboardStyle is then expected to hold 3.
        tapRow(find(dialog.window!!.decorView, RecyclerView::class.java).first(), 3)
        app.settle(500)
        val keyboard = find(app.home.window.decorView, ArisKeyBoardView::class.java).first()
        // keyboardStyle is private, so it is read by reflection; renaming the field breaks this
        // test.
        assertEquals(3, ArisKeyBoardView::class.java.getDeclaredField("keyboardStyle").apply { isAccessible = true }.get(keyboard))
    }

    @Test
    fun theTextSizeWheelResizesTheConsoleText() {
        val app = AppDriver().start()
        // Both items are unlocked before the dialog opens, so its size and font choices apply
        // directly.
        AppPrefs(app.home).apply { addUnlockedItem("typeface"); addUnlockedItem("textSize") }
        val dialog = app.config(2)
        assertTrue(dialog is TextSizeTutorialDialog)
        val wheel = find(dialog.window!!.decorView, WheelPicker::class.java).first()
        // The step is 40 sp in pixels; at a scaledDensity of 1 that is 40 px, so the down event
        // starts at 120 px and the move to 0 drags the wheel three steps.
        val step = 40 * app.home.resources.displayMetrics.scaledDensity
        val t = SystemClock.uptimeMillis()
        for ((a, y) in listOf(MotionEvent.ACTION_DOWN to 3 * step, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f))
            // The same time t serves as down time and event time for all three events.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 10f, y, 0))
        app.settle(1000)
        // 14 sp is converted with the same display metrics, so the text size is compared by exact
        // float equality.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, app.home.resources.displayMetrics)
        val feed = app.home.window.decorView.findViewWithTag<View>("displayView")
        assertTrue(find(feed, TextView::class.java).any { it.textSize == px })
        // a font of the grid (digital.ttf) previews on the console
        val before = app.home.findViewById<TextView>(R.id.indicator).typeface
        // The typeface is compared by identity, so any new Typeface instance on the indicator
        // counts as a change.
        tapRow(dialog.findViewById(R.id.tutorial_rv), 1)
        // Lets queued work run before the indicator is read.
        app.idle(1)
        assertTrue(app.home.findViewById<TextView>(R.id.indicator).typeface !== before)
        // unlocked fonts apply at once, with no ad
        app.tap(dialog.findViewById<View>(R.id.btn_earn_points))
        // The saved terminal typeface is read back from InternalConfigs after the tap.
        assertEquals("digital.ttf", InternalConfigs(app.home).getTerminalTypeface(""))
    }

    @Test
    fun theFirstDrawerOpeningShowsTheLongTapTutorial() {
        val app = AppDriver().start()
        app.type("app drawer", enter = true)
        val panel = app.home.findViewById<com.sothree.slidinguppanel.SlidingUpPanelLayout>(R.id.slidingUpPanel)
        // computeScroll is called inside the wait so the panel's slide advances and its state can
        // reach EXPANDED.
        app.settle(3000) { panel.computeScroll(); panel.panelState == com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED }
        assertTrue(app.shows(app.home.getString(R.string.tutorial_long_tap_title)))
    }
}
