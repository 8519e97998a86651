/*
 * Checks the console and bottom widget areas of the home screen under Robolectric. The first test
 * opens the widget shop from the console icon and picks row 0. It then posts an IndexHolder for
 * every WidgetFactory entry. The second test grants storage access, builds a folder tree on
 * external storage and clears the file-system lock before AppDriver.start, so the bottom area
 * starts unlocked. It then browses the tree, opens a file, changes the icon set and disables the
 * widget.
 */
package com.ss.arison.widget

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.arison.IdRes
import com.ss.arison.model.CodeHolder
import com.ss.arison.model.IndexHolder
import com.ss.berris.AppDriver
import com.ss.berris.texts
import com.ss.berris.tapRow
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The console widgets and the bottom widgets from the app's start. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    @Test
    fun theConsoleIconOffersTheWidgetsWhichShowTheirContent() {
        val app = AppDriver().start()
        // The unpaid user has no bottom widget: the file system stays locked away
        assertFalse(app.home.findViewById<View>(IdRes.filesystem_placeholder).isShown)
        val console = app.home.findViewById<ViewGroup>(IdRes.console_container)
        console.findViewById<View>(IdRes.icon).performClick()
        app.settle(500)
        val shop = ShadowDialog.getLatestDialog()
        val list = shop.findViewById<RecyclerView>(IdRes.recyclerView)
        // The shop has one row per WidgetFactory entry.
        assertEquals(WidgetFactory.getEntries().size, list.adapter!!.itemCount)
        tapRow(list, 0)
        app.settle(500)
        // Tapping row 0 stores console widget id 0.
        assertEquals(0, InternalConfigs(app.home).consoleWidgetId)
        shop.dismiss()
        // Each widget replaces the console's content; frames only as the clock moves (they animate without end)
        ShadowChoreographer.setPaused(true)
        for (e in WidgetFactory.getEntries()) {
            EventBus.getDefault().post(IndexHolder(e.index))
            app.idle(0)
            // One child after each entry shows that the new widget replaced the old one.
            assertEquals(1, console.findViewById<ViewGroup>(IdRes.contentLayout).childCount)
        }
    }

    @Test
    fun theBoughtFileSystemBrowsesStorageAndOpensAFile() {
        val ctx = RuntimeEnvironment.getApplication()
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val root = Environment.getExternalStorageDirectory()
        // Creating Docs/src also creates Docs, which gives three top-level folders plus a file and
        // a subfolder inside Docs.
        for (dir in listOf("Docs/src", "Music", "Projects")) File(root, dir).mkdirs()
        File(root, "Docs/plan.txt").writeText("x")
        // Entries made in the same second all show
        for (name in listOf("Docs", "Docs/src", "Docs/plan.txt", "Music", "Projects")) File(root, name).setLastModified(1_600_000_000_000)
        InternalConfigs(ctx).set("filesystem_locked", false)
        val app = AppDriver().start()
        val bottom = app.home.findViewById<ViewGroup>(IdRes.filesystem_placeholder)
        val files = bottom.findViewById<RecyclerView>(IdRes.filesystem_recyclerView)
        // The assertion that follows is what fails if the three folders never appear within the
        // settle time.
        app.settle(2000) { texts(files).containsAll(listOf("Docs", "Music", "Projects")) }
        assertTrue(texts(files).containsAll(listOf("Docs", "Music", "Projects")))
        tapRow(files, texts(files).indexOf("Docs"))
        app.settle(2000) { "plan.txt" in texts(files) }
        // Inside Docs, "/.." comes first, then "plan.txt" before "src", so the file is not placed
        // after the folder.
        assertEquals(listOf("/..", "plan.txt", "src"), texts(files))
        tapRow(files, texts(files).indexOf("plan.txt"))
        app.settle(1000)
        // Tapping plan.txt must have started an activity, taken here from the application's
        // started-activity queue.
        val opened = shadowOf(ctx).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        // Handed on as content the viewer may read: Android 7 and later refuse a file:// address
        assertTrue(opened!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading "x" back through the content resolver proves that the data URI resolves to the
        // written file.
        assertEquals("x", ctx.contentResolver.openInputStream(opened.data!!)!!.reader().readText())
        // The frame icon offers the icon sets and "disable"
        bottom.findViewById<View>(IdRes.icon).performClick()
        app.settle(300)
        val sets = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(IdRes.recyclerView)
        tapRow(sets, 2)
        // Row 2 gives icon set id 1, so the rows are offset from the set ids.
        assertEquals(1, InternalConfigs(ctx).iconSetId)
        bottom.findViewById<View>(IdRes.icon).performClick()
        app.settle(300)
        tapRow(ShadowDialog.getLatestDialog().findViewById(IdRes.recyclerView), 0)
        // Row 0 disables the bottom widget: widgetId becomes -1 and the area hides.
        assertEquals(-1, InternalConfigs(ctx).widgetId)
        assertFalse(bottom.isShown)
        ShadowChoreographer.setPaused(true)
        for (code in 1..6) {
            EventBus.getDefault().post(CodeHolder(code))
            app.idle(0)
            // Each CodeHolder code from 1 to 6 must leave exactly one child in the bottom content
            // layout, even after the widget was disabled.
            assertEquals(1, bottom.findViewById<ViewGroup>(IdRes.contentLayout).childCount)
        }
    }
}
