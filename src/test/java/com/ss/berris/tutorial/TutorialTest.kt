/*
 * Checks two first-run tutorials from a fresh start. With the tutorial_v2 remote flag on,
 * answering yes leads through a fixed chain of four dialogs, each left by its skip button, until
 * none shows. Without the flag, the first typed key brings up a spotlight, and tapping it replaces
 * its result title with the keyboard one. The remote field reaches FirebaseRemoteConfig's active
 * values by reflection, and clear empties them after each test so a flag does not carry into later
 * tests.
 */
package com.ss.berris.tutorial

import android.view.View
import com.aris.launcher.red2.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.berris.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The first-run tutorial from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the tutorial grids are taller than the default one
class TutorialTest {

    /**
     * The private active field is read from the shared instance and cast to a mutable map, so
     * flags are written into it directly.
     */
    @Suppress("UNCHECKED_CAST")
    private val remote = FirebaseRemoteConfig::class.java.getDeclaredField("active")
        .apply { isAccessible = true }.get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>

    @After
    fun clear() = remote.clear()

    @Test
    fun aFirstRunWalksTheTutorialChainToItsEnd() {
        remote["tutorial_v2"] = "true"
        val app = AppDriver().start()
        // Taps the view showing the yes string in the first dialog to enter the chain.
        app.tap(ShadowDialog.getLatestDialog().window!!.decorView, app.home.getString(R.string.yes))
        for (step in listOf(WidgetTutorialDialog::class.java, ConsoleTutorialDialog::class.java,
                TextSizeTutorialDialog::class.java, ResultWindow::class.java)) {
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(step, dialog.javaClass)
            app.tap(dialog.findViewById<View>(R.id.btn_skip))
            // Waits until a different dialog becomes the latest; after the last skip, ResultWindow
            // stays the latest but is dismissed, which the check after the loop covers.
            app.settle(1500) { ShadowDialog.getLatestDialog() != dialog }
        }
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theFirstTypedKeysStartTheSpotlightWalkthroughWhichATouchMovesOn() {
        val app = AppDriver().start()
        app.type("a")
        val result = app.home.getString(R.string.tutorial_result_title)
        // The result title must show within 2000 ms of the first key.
        app.settle(2000) { result in app.screen() }
        app.tap(app.home.window.decorView, result)
        val keyboard = app.home.getString(R.string.tutorial_keyboard_go_title)
        app.settle(2000) { keyboard in app.screen() }
        assertTrue(keyboard in app.screen() && result !in app.screen())
    }
}
