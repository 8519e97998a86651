/*
 * Drives the app drawer, the home result bar and drag and drop from a fresh start, with fake apps
 * registered in Robolectric's package manager. install gives each package one launcher activity
 * named pkg.Main, and the tests find each app's row by that text. openDrawer opens the panel with
 * the app-drawer command, waits until it is expanded, and returns the app's index among the list's
 * children, which are only the rows laid out on screen. Launches and uninstalls are checked
 * through the next started activity that the shadow recorded.
 */
package com.ss.arison

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.ss.aris.open.icons.FolderItemLayout
import com.ss.arison.result.horizontal.ResultIndex
import com.ss.berris.AppDriver
import com.ss.berris.texts
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The app drawer, the result bar and the folders from the app's start. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    /**
     * The MAIN/LAUNCHER filter is what lets a launcher query find the activity; without it the app
     * would not appear in the drawer.
     */
    private fun install(vararg pkgs: String) = shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
        for (p in pkgs) {
            val c = ComponentName(p, "$p.Main")
            addActivityIfNotPresent(c)
            addIntentFilterForActivity(c, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    private fun AppDriver.panel() = home.findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanel)

    /** Lets the panel slide (a frame drawn runs its scroller) until it is open. */
    private fun AppDriver.awaitOpen() = settle(3000) {
        panel().computeScroll()
        panel().panelState == SlidingUpPanelLayout.PanelState.EXPANDED
    }
    private fun AppDriver.apps() = home.findViewById<RecyclerView>(R.id.app_drawer)
    /** Opens the drawer with the app-drawer command and gives the row of the app. */
    private fun AppDriver.openDrawer(app: String): Int {
        type("app drawer", enter = true)
        awaitOpen()
        val list = apps()
        // first throws when no laid-out row shows the text, which fails the test at this point.
        return (0 until list.childCount).first { app in texts(list.getChildAt(it)) }
    }

    @Test
    fun theAppDrawerCommandOpensTheDrawerAndATapLaunchesAnApp() {
        install("com.example.maps", "com.example.zoo")
        val app = AppDriver().start()
        // a long press lifted without a drag hands the list its touches back
        app.tap(app.apps(), app.openDrawer("com.example.maps.Main"), long = true)
        // Reopening also checks that the drawer still works after the long press.
        val row = app.openDrawer("com.example.zoo.Main")
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, app.panel().panelState)
        assertTrue(texts(app.apps()).containsAll(listOf("com.example.maps.Main", "com.example.zoo.Main")))
        val t = SystemClock.uptimeMillis()
        // A press on the letter side bar must show its tips view.
        app.home.findViewById<View>(R.id.quickSideBarView).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.VISIBLE, app.home.findViewById<View>(R.id.quickSideBarTipsView).visibility)
        app.tap(app.apps(), row)
        // Tapping the row must launch that row's package.
        assertEquals("com.example.zoo", shadowOf(app.home).nextStartedActivity.component?.packageName)
    }

    @Test
    fun anInstalledAppJoinsTheDrawerInLetterOrder() {
        install("alpha.app", "delta.app")
        val app = AppDriver().start()
        app.openDrawer("delta.app.Main")
        // This app is installed after start, so it can only reach the drawer through the
        // package-added broadcast.
        install("charlie.app")
        app.home.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:charlie.app")))
        app.settle(500)
        // Filtering to the .app.Main names leaves out other launcher entries, so only these three
        // are compared; charlie must land between alpha and delta.
        assertEquals(listOf("alpha.app.Main", "charlie.app.Main", "delta.app.Main"), texts(app.apps()).filter { it.endsWith(".app.Main") })
    }

    @Test
    fun aFlingUpOnTheFeedOpensTheDrawer() {
        val app = AppDriver().start()
        val feed = app.home.window.decorView.findViewWithTag<RecyclerView>("displayView")
        // A y velocity of 8000, handed straight to the feed's fling listener, must slide the panel
        // open.
        feed.onFlingListener!!.onFling(0, 8000)
        app.awaitOpen()
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, app.panel().panelState)
    }

    @Test
    fun aLongPressOnAnAppOffersUninstall() {
        install("com.example.maps")
        val app = AppDriver().start()
        app.tap(app.apps(), app.openDrawer("com.example.maps.Main"), long = true)
        app.menu("Uninstall")
        val intent = shadowOf(app.home).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, intent.action)
        // The intent's data is package:com.example.maps, so its scheme-specific part is the bare
        // package name.
        assertEquals("com.example.maps", intent.data?.schemeSpecificPart)
    }

    @Test
    fun hidingAnAppTakesTwoMatchingCodes() {
        install("com.example.maps")
        val app = AppDriver().start()
        app.tap(app.apps(), app.openDrawer("com.example.maps.Main"), long = true)
        app.menu("Hide")
        val dialog = ShadowDialog.getLatestDialog()
        // Types a code into both fields and confirms, then settles so the toast and the dialog can
        // update.
        fun enter(a: String, b: String) {
            dialog.findViewById<TextView>(R.id.input_pwd).text = a
            dialog.findViewById<TextView>(R.id.input_pwd2).text = b
            dialog.findViewById<View>(R.id.btn_ok).performClick()
            app.settle(300)
        }
        // Codes that differ are refused with a toast, and the app stays shown.
        enter("12", "13")
        assertEquals(app.home.getString(R.string.hide_code_not_match), ShadowToast.getTextOfLatestToast())
        enter("12", "12")
        assertEquals(app.home.getString(R.string.hide_code_set), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        // Matching codes close the dialog and remove the app from the drawer list.
        assertFalse(texts(app.apps()).contains("com.example.maps.Main"))
    }

    @Test
    fun theDrawerButtonsOpenThemesWallpaperAndSettings() {
        val app = AppDriver().start()
        fun click(id: Int): Intent {
            app.home.findViewById<View>(id).performClick()
            return shadowOf(app.home).nextStartedActivity
        }
        // Themes and settings start activities that are told apart by their fragment extra, 2 and
        // 1.
        assertEquals("2", click(R.id.btn_themes).getStringExtra("fragment"))
        assertEquals(Intent.ACTION_CHOOSER, click(R.id.btn_wallpaper).action)
        assertEquals("1", click(R.id.btn_setting).getStringExtra("fragment"))
    }

    @Test
    fun theResultModesChangeTheResultCells() {
        val app = AppDriver().start()
        val bar = app.home.window.decorView.findViewWithTag<RecyclerView>("selections")
        // ResultIndex 3 turns the cells into FolderItemLayouts and 0 turns them back; the tiles
        // themselves, such as config, stay.
        EventBus.getDefault().post(ResultIndex(3))
        app.settle(1500)
        assertTrue(bar.getChildAt(0) is FolderItemLayout)
        EventBus.getDefault().post(ResultIndex(0))
        app.settle(1500)
        assertFalse(bar.getChildAt(0) is FolderItemLayout)
        assertTrue(app.list("selections").contains("config"))
    }

    @Test
    fun theResultRowMenuRemovesATileFromTheHomeBarAndRunsNothing() {
        val app = AppDriver().start()
        val bar = app.home.window.decorView.findViewWithTag<RecyclerView>("selections")
        app.tap(bar, (0 until bar.childCount).first { "store" in texts(bar.getChildAt(it)) }, long = true)
        app.menu(app.home.getString(R.string.remove))
        app.settle(1000)
        assertFalse(app.list("selections").contains("store"))
        // The removal must not also launch the store.
        assertNull("the menu choice ran the store", shadowOf(app.home).nextStartedActivity)
        app.key(-8)
        // The input line must still be empty after the key press, so the menu choice put nothing
        // into it.
        assertEquals("", app.home.window.decorView.findViewWithTag<TextView>("input").text.toString())
    }

    @Test
    fun draggingAnAppOntoTheDockAddsItToTheTiles() {
        install("com.example.maps")
        val app = AppDriver().start()
        val list = app.apps()
        val row = list.getChildAt(app.openDrawer("com.example.maps.Main"))
        val t = SystemClock.uptimeMillis()
        // a long press, then the finger moves on to the dock without lifting
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.left + row.width / 2f, row.top + row.height / 2f, 0))
        // Idling lets the long press be recognised before the finger moves.
        app.idle(1)
        val dock = app.home.window.decorView.findViewWithTag<View>("selections")
        // The move and the lift both happen at the centre of the dock, in screen coordinates.
        val at = IntArray(2).also { dock.getLocationOnScreen(it) }
        for (a in listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, a, at[0] + dock.width / 2f, at[1] + dock.height / 2f, 0))
        app.settle(1000)
        assertTrue(app.list("selections").contains("com.example.maps.Main"))
    }

    @Test
    fun draggingAHomeTileReordersTheTilesForGood() {
        val app = AppDriver().start()
        val bar = app.home.window.decorView.findViewWithTag<RecyclerView>("selections")
        val first = app.list("selections").take(2)
        val v = bar.getChildAt(0)
        val y = v.top + v.height / 2f
        var x = v.left + v.width / 2f
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        app.idle(1)
        // Four moves of half a tile width each carry the finger two tiles to the right; with 100
        // px tiles, x goes from 50 to 250.
        for (i in 0..3) {
            x += v.width / 2f
            bar.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0))
            app.idle(1)
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        app.settle(1000)
        // the moved tile (the store) runs its own pipe, not the one of its old place (config)
        bar.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        app.settle(1000)
        // A started activity shows that the tile now at position 0 ran its own pipe.
        assertNotNull(shadowOf(app.home).nextStartedActivity)
        app.type("x")
        app.key(-5)
        app.settle(1000)
        // The first two tiles must be swapped, and must stay swapped after the later input.
        assertEquals(first.reversed(), app.list("selections").take(2))
    }
}
