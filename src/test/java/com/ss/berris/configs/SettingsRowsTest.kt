/*
 * Starts the app, opens its settings page and changes one group of rows in each test, then checks
 * what the running Home console shows: frame, result, feed and keyboard colours, result layout,
 * fling actions, prompt texts, startup items and the notification feed. Small AppDriver helpers
 * repeat the gestures. row toggles a row, pick sets a colour in the latest dialog and confirms,
 * enter fills the text dialog and ok confirms and settles. Some rows are locked for an unpaid
 * user, so tests unlock items in AppPrefs or InternalConfigs before start. Values read when the
 * console returns are applied by pausing and resuming Home.
 */
package com.ss.berris.configs

import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.inputmethodservice.KeyboardView
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.aigestudio.wheelpicker.WheelPicker
import com.aris.launcher.red2.R
import com.flask.colorpicker.ColorPickerView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.talsavia.piping.keyboard.ArisKeyBoardView
import com.ss.berris.AppDriver
import com.ss.berris.impl.AppPrefs
import com.ss.berris.settings
import com.ss.berris.settingsRow
import com.ss.berris.tapRow
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.feed.NotificationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The all-settings page's rows, each changed from the app's start and seen on the running console. */
@RunWith(RobolectricTestRunner::class)
class SettingsRowsTest {

    /**
     * One application context is shared by the setup, the helpers and the reads of the stored
     * config.
     */
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * Collects this view and every descendant that is an instance of c, depth-first with each
     * parent before its children.
     */
    private fun <T : View> View.all(c: Class<T>): List<T> = (if (c.isInstance(this)) listOf(c.cast(this)!!) else listOf()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(c) } } ?: listOf())

    /** A tap on the row, or on its switch when it has one. */
    private fun AppDriver.row(settings: Activity, title: Int) {
        val row = settings.settingsRow(title)
        // Rows whose value view is a CompoundButton are toggled through it. Rows with no value
        // view, or with a value view of another kind, take the tap on the row itself.
        tap(row.findViewById<View>(R.id.config_value)?.takeIf { it is CompoundButton } ?: row)
    }

    /** The dialog's OK (the colour picker's and the wheel's). */
    private fun AppDriver.ok() {
        // android.R.id.button1 is the positive button of a platform dialog.
        tap(ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1))
        // Gives the confirmed value 300 to reach the console before the caller checks it.
        settle(300)
    }

    private fun AppDriver.pick(color: Int) {
        // single() fails when the dialog holds no colour picker or more than one; the picked
        // colour is set on the picker directly, without a touch gesture.
        ShadowDialog.getLatestDialog().window!!.decorView.all(ColorPickerView::class.java).single().setInitialColor(color)
        ok()
    }

    /** Types the text into the settings' text dialog and taps Done. */
    private fun AppDriver.enter(text: String) {
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.config_input_input).setText(text)
        // One frame between setting the text and tapping Done.
        idle(1)
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.config_input_btn_done))
    }

    /**
     * The console feed is the view tagged "displayView" in Home's window.
     */
    private fun AppDriver.feed(): RecyclerView = home.window.decorView.findViewWithTag("displayView")

    /**
     * Reads the row's data item from the settings adapter; first() throws when no row has this
     * title.
     */
    private fun item(settings: Activity, title: Int) =
        (settings.findViewById<RecyclerView>(R.id.recyclerView).adapter as ConfigItemAdapter).data.first { it.title == title }

    @Test
    fun theThemeColourColoursTheConsoleFrameAndTheFontRowStaysLocked() {
        // Only "color" is unlocked, so the theme colour row takes effect while the font row stays
        // locked. Tapping the font row must leave the stored typeface unchanged and its item still
        // marked locked.
        AppPrefs(ctx).addUnlockedItem("color")
        val app = AppDriver().start()
        val settings = app.settings()
        app.row(settings, R.string.title_config_theme_color)
        app.pick(Color.CYAN)
        val frame = app.home.findViewById<ViewGroup>(R.id.console_container)
        assertEquals(Color.CYAN, frame.findViewById<TextView>(R.id.title).currentTextColor)
        assertEquals(Color.CYAN, (frame.findViewById<View>(R.id.title_layout_line).background as ColorDrawable).color)
        val font = InternalConfigs(ctx).getTerminalTypeface("")
        app.row(settings, R.string.title_config_font)
        assertEquals(font, InternalConfigs(ctx).getTerminalTypeface(""))
        assertTrue(item(settings, R.string.title_config_font).locked)
    }

    @Test
    fun theResultRowsChangeTheResultTextColourAndLayout() {
        AppPrefs(ctx).run { addUnlockedItem("result"); addUnlockedItem("color") }
        val app = AppDriver().start()
        val settings = app.settings()
        app.row(settings, R.string.title_config_text_color_plugins)
        app.pick(Color.MAGENTA)
        // Typing "co" fills the "selections" list, so there are result views whose colour and
        // layout can be checked.
        app.type("co")
        val results = app.home.window.decorView.findViewWithTag<RecyclerView>("selections")
        assertTrue(results.all(TextView::class.java).any { it.currentTextColor == Color.MAGENTA })
        assertFalse(results.layoutManager is GridLayoutManager)
        // After two taps on the result style row the stored resultView is 3 and the live result
        // list uses a GridLayoutManager.
        repeat(2) { app.row(settings, R.string.title_config_result_view_style) }
        assertEquals(3, InternalConfigs(ctx).resultView)
        assertTrue(results.layoutManager is GridLayoutManager)
    }

    @Test
    fun theConsoleRowsColourTheTerminalFrameAndHideThePluginsAndTheFileWidget() {
        // Set before start: style 1 gives a frame whose first child is a CardView with a bar, and
        // the file-system row is not locked.
        InternalConfigs(ctx).run { consoleStyle = 1; set("filesystem_locked", false) }
        val app = AppDriver().start()
        val settings = app.settings()
        app.row(settings, R.string.title_config_console_bar_color)
        app.pick(Color.RED)
        app.row(settings, R.string.title_config_console_background_color)
        app.pick(Color.BLUE)
        // The cast throws if the console style builds some other first child.
        val frame = app.home.findViewById<ViewGroup>(R.id.console_container).getChildAt(0) as CardView
        assertEquals(Color.RED, (frame.findViewById<View>(R.id.bar).background as ColorDrawable).color)
        assertEquals(Color.BLUE, frame.cardBackgroundColor.defaultColor)
        // the results keep their own colour
        app.type("co")
        // The bar and background colours must not reach any result text.
        assertFalse(app.home.window.decorView.findViewWithTag<View>("selections").all(TextView::class.java).any { it.currentTextColor in listOf(Color.RED, Color.BLUE) })
        val files = app.home.findViewById<View>(R.id.filesystem_placeholder)
        assertEquals(View.VISIBLE, files.visibility)
        // Switching plugins off hides the first plugin slot. The file-system row toggles the file
        // widget: the first tap hides it and the second shows it again.
        app.row(settings, R.string.title_config_plugins_enabled)
        app.row(settings, R.string.title_config_filesystem_enabled)
        assertEquals(View.GONE, app.home.findViewById<View>(R.id.plugin_slot1).visibility)
        assertEquals(View.GONE, files.visibility)
        app.row(settings, R.string.title_config_filesystem_enabled)
        assertEquals(View.VISIBLE, files.visibility)
    }

    @Test
    fun theTextColourAndSizeRowsRestyleTheFeed() {
        AppPrefs(ctx).addUnlockedItem("textSize")
        val app = AppDriver().start()
        val settings = app.settings()
        app.row(settings, R.string.title_config_text_color)
        app.pick(Color.YELLOW)
        app.row(settings, R.string.title_config_text_size)
        // Wheel position 9 is expected to give 14 sp. textSize is in pixels, so the expected value
        // is 14 times scaledDensity.
        ShadowDialog.getLatestDialog().findViewById<WheelPicker>(R.id.wheelPicker).selectedItemPosition = 9
        app.ok()
        val size = 14 * app.home.resources.displayMetrics.scaledDensity
        assertTrue(app.feed().all(TextView::class.java).any { it.currentTextColor == Color.YELLOW && it.textSize == size })
    }

    @Test
    fun theOutputExecutingAndAutoInputTextsShowOnTheNextCommand() {
        val app = AppDriver().start()
        val settings = app.settings()
        app.row(settings, R.string.title_config_console_output)
        // The output text "# " and the executing text "run $s" must later appear together as "#
        // run" once a command runs.
        app.enter("# ")
        app.row(settings, R.string.title_config_execute_text)
        app.enter("run \$s")
        app.row(settings, R.string.title_config_enable_auto_input)
        // The auto-input switch is turned on before its text is set to "hello auto", which must
        // also show after the command.
        app.row(settings, R.string.title_config_setup_auto_input)
        app.enter("hello auto")
        // back from the settings page to the console
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(app.home); callActivityOnResume(app.home) }
        app.type("ls", enter = true)
        assertTrue(app.list("displayView").toString(), app.shows("# run"))
        assertTrue(app.shows("hello auto"))
    }

    @Test
    fun theKeyboardColourRowsRecolourTheRunningKeyboard() {
        AppPrefs(ctx).addUnlockedItem("keyboard")
        val app = AppDriver().start()
        val settings = app.settings()
        // Each row opens a colour dialog that pick fills and confirms, in the map's order:
        // background, text, then button.
        mapOf(R.string.title_config_keyboard_background to Color.BLUE, R.string.title_config_keyboard_text_color to Color.YELLOW,
            R.string.title_config_keyboard_button_color to Color.RED).forEach { (row, colour) -> app.row(settings, row); app.pick(colour) }
        // back from the settings page to the console
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(app.home); callActivityOnResume(app.home) }
        val board = app.home.window.decorView.all(ArisKeyBoardView::class.java).single()
        // The colours are read from private fields by reflection; getDeclaredField throws if a
        // field name no longer matches.
        val colour = { name: String -> ArisKeyBoardView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(board) }
        // The text colour row is expected in the field named themeColor.
        assertEquals(listOf(Color.BLUE, Color.YELLOW, Color.RED), listOf("backgroundColor", "themeColor", "buttonColor").map(colour))
    }

    @Test
    fun theSwipeSwitchesDecideWhatAFlingOnTheFeedDoes() {
        val app = AppDriver().start()
        val settings = app.settings()
        app.row(settings, R.string.title_config_swipe_keyboard)
        // Both swipe switches on: one fling in each vertical direction must then leave the
        // keyboard shown and the sliding panel collapsed.
        app.row(settings, R.string.title_config_swipe_up)
        val keyboard = app.home.window.decorView.all(KeyboardView::class.java).single()
        app.feed().onFlingListener!!.onFling(0, -8000)
        app.feed().onFlingListener!!.onFling(0, 8000)
        app.settle(1000)
        assertTrue(keyboard.isShown)
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, app.home.findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanel).panelState)
        // With the swipe-keyboard switch off again, the same -8000 fling must leave the keyboard
        // hidden; settle waits up to 1000 for that.
        app.row(settings, R.string.title_config_swipe_keyboard)
        app.feed().onFlingListener!!.onFling(0, -8000)
        app.settle(1000) { !keyboard.isShown }
        assertFalse(keyboard.isShown)
    }

    @Test
    fun theInitTextTypesNowAndAtTheNextStartAndAStartupPluginIsKept() {
        val app = AppDriver().start()
        val settings = app.settings()
        // The init text must show at once on the running console and again on a fresh start, which
        // reads it from storage.
        app.row(settings, R.string.title_config_init_text)
        app.enter("wake up, neo")
        assertTrue(app.shows("wake up, neo"))
        app.row(settings, R.string.title_config_startup_items)
        // Picking the startup dialog's row at index 1 stores the id of pluginList[1] as the whole
        // startUpItems value.
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1)
        assertEquals("${com.ss.arison.plugins.PluginRegistry.pluginList[1].id}", InternalConfigs(ctx).startUpItems)
        assertTrue(AppDriver().start().shows("wake up, neo"))
    }

    @Test
    fun theNotificationRowsLetAWhitelistedAppIntoTheFeedWithoutTaps() {
        shadowOf(ctx.packageManager).addActivityIfNotPresent(ComponentName("com.example.chat", "com.example.chat.Main"))
        val app = AppDriver().start()
        val settings = app.settings()
        app.row(settings, R.string.title_config_notification_enable)
        // Without listener access, the enable row shows a toast naming the app and opens the
        // notification-listener settings.
        assertEquals(settings.getString(R.string.please_enable_notification, settings.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast())
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(settings).nextStartedActivity.action)
        // The clickable row is tapped once. The last assert expects that tapping a notification in
        // the feed starts nothing.
        app.row(settings, R.string.title_config_notification_clickable)
        app.row(settings, R.string.title_config_notification_whitelist)
        app.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_add))
        // The whitelist gets the fake chat package installed at the start of this test.
        app.enter("com.example.chat")
        // the feed reads the clickable switch when the console starts
        val next = AppDriver().start()
        // The content intent would start "chat.OPEN" if the click were passed on.
        val open = PendingIntent.getActivity(ctx, 0, Intent("chat.OPEN"), PendingIntent.FLAG_IMMUTABLE)
        val n = Notification.Builder(ctx, "c").setContentTitle("Alice").setContentText("hi").setContentIntent(open).build()
        // The service is built by Robolectric and fed a notification directly, without a system
        // binding; the notification has a null tag, uid and pid 0 and post time 0.
        Robolectric.buildService(NotificationService::class.java).create().get()
            .onNotificationPosted(StatusBarNotification("com.example.chat", "com.example.chat", 1, null, 0, 0, n, Process.myUserHandle(), null, 0))
        // Waits up to 3000 for the feed of the second start to show the sender "Alice".
        next.settle(3000) { next.list("displayView").any { "Alice" in it } }
        assertTrue(next.list("displayView").any { "Alice" in it })
        next.feed().findViewById<View>(R.id.notification_content).performClick()
        next.idle(1)
        assertNull(shadowOf(ctx).nextStartedActivity)
    }
}
