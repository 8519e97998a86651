/*
 * Starts the whole app under Robolectric, types commands at the console and checks what each one
 * produces. The checks cover feed text, a view of a given class in the console feed, the drawer
 * panel or the latest dialog. feedHolds searches the feed's whole view tree, so a window counts
 * even when it is nested inside other layouts. Each test starts a fresh AppDriver.
 */
package com.ss.arison

import android.view.View
import android.view.ViewGroup
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.folder.FolderOverlayView
import com.ss.arison.pipes.coding.CodingView
import com.ss.berris.AppDriver
import com.ss.berris.texts
import com.ss.globe.view.GlobeView
import indi.shinado.piping.pipes.impl.manage.ScriptEntity
import lecho.lib.hellocharts.view.LineChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Whether the console feed holds a view of the class (the windows commands open show there). */
internal fun AppDriver.feedHolds(type: Class<*>): Boolean {
    // Searches depth first: first the view itself, then every child of a group, recursively.
    fun holds(v: View): Boolean = type.isInstance(v) || v is ViewGroup && (0 until v.childCount).any { holds(v.getChildAt(it)) }
    return holds(home.window.decorView.findViewWithTag("displayView"))
}

/** The app's own commands (note, windows, drawer, plugins...) typed at the console from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ArisonPipesTest {

    @Test
    fun noteKeepsTheTextAndTypesTheNotesBack() {
        val app = AppDriver().start()
        app.type("note buy milk", enter = true)
        assertTrue(app.shows("note saved"))
        app.type("note", enter = true)
        // The bare note command must show the saved text back on its own line.
        assertTrue(app.shows("buy milk", exact = true))
    }

    @Test
    fun globeAndCodingOpenTheirWindows() {
        val app = AppDriver().start()
        app.type("globe", enter = true)
        assertTrue(app.feedHolds(GlobeView::class.java))
        app.type("coding", enter = true)
        assertTrue(app.feedHolds(CodingView::class.java))
    }

    @Test
    fun memoryShowsTheChartWindow() {
        val app = AppDriver().start()
        app.type("memory", enter = true)
        assertTrue(app.feedHolds(LineChartView::class.java))
    }

    @Test
    fun folderShowsTheHomeTilesInAWindowThatCloseCloses() {
        val app = AppDriver().start()
        app.type("folder", enter = true)
        assertTrue(app.feedHolds(FolderOverlayView::class.java))
        val feed = app.home.window.decorView.findViewWithTag<View>("displayView")
        // The window lists the home tiles, among them config and store.
        assertTrue(texts(feed).containsAll(listOf("config", "store")))
        feed.findViewById<View>(com.aris.launcher.red2.R.id.btn_close).performClick()
        app.settle(1000)
        // After the close button is clicked and a second of settling passes, no FolderOverlayView
        // may remain in the feed.
        assertFalse(app.feedHolds(FolderOverlayView::class.java))
    }

    @Test
    fun anAllAppsTileShowsTheAppsInAWindow() {
        // The tile is saved before start so that the home bar loads it; tapping it by its name
        // must open the apps window.
        ScriptEntity(Pipe(100, "all apps", "").toScript(), "all apps", 0).save()
        val app = AppDriver().start()
        app.tap("all apps")
        assertTrue(app.feedHolds(FolderOverlayView::class.java))
    }

    @Test
    fun appDrawerOpensTheDrawerAndPluginsThePluginPicker() {
        val app = AppDriver().start()
        app.type("app drawer", enter = true)
        val panel = app.home.findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanel)
        repeat(5) { app.idle(1); panel.computeScroll() } // the slide settles as the panel draws
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.panelState)
        app.type("plugins", enter = true)
        // The plugins command must leave a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun wallpaperOffersTheWallpaperChoices() {
        val app = AppDriver().start()
        app.type("wallpaper", enter = true)
        // The wallpaper dialog must show its from-plate choice.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_from_plate).isShown)
    }
}
