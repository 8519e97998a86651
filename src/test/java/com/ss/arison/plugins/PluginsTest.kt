/*
 * Drives the home screen under Robolectric to check the plugin slots. The first test opens the
 * picker from slot 1's icon and checks that a locked plugin stays unplaced for an unpaid user. It
 * also checks that a PluginsHolder(false) event hides the slot. The second test seeds battery,
 * memory and storage through broadcasts and shadows before start. It then places plugin ids into
 * slot 2 through IPluginSetting.applyStyle and reads the texts the slot renders.
 */
package com.ss.arison.plugins

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.arison.IdRes
import com.ss.arison.model.CountHolder
import com.ss.arison.model.PluginsHolder
import com.ss.berris.AppDriver
import com.ss.berris.texts
import com.ss.berris.home.Home
import com.ss.berris.tapRow
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import lecho.lib.hellocharts.view.LineChartView

/** The home-screen plugin panels from the app's start: choosing, locking, each plugin's data. */
@RunWith(RobolectricTestRunner::class)
class PluginsTest {

    @Test
    fun theFrameIconOffersThePluginsAndTapToUnlockStaysLocked() {
        val app = AppDriver().start()
        val slot = app.home.findViewById<ViewGroup>(IdRes.plugin_slot1)
        slot.findViewById<View>(IdRes.icon).performClick()
        app.settle(500)
        val picker = ShadowDialog.getLatestDialog()
        val list = picker.findViewById<RecyclerView>(IdRes.recyclerView)
        // The picker has one row per registered plugin, so the count follows the registry.
        assertEquals(PluginRegistry.getPluginList().size, list.adapter!!.itemCount)
        // A locked plugin is not placed for the unpaid user
        tapRow(list, 0)
        app.settle(500)
        // Slot 1 still reads -1, so tapping the locked plugin at row 0 stored nothing.
        assertEquals(-1, PluginSettings(app.home).getSlot(1))
        picker.dismiss()
        // Tapping the text area brings up a dialog whose text includes "Rate us", while the slot's
        // text area stays shown.
        slot.findViewById<View>(IdRes.text_area).performClick()
        app.settle(500)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Rate us"))
        assertTrue(slot.findViewById<View>(IdRes.text_area).isShown)
        // The settings switch hides all plugins
        EventBus.getDefault().post(PluginsHolder(false))
        assertFalse(slot.isShown)
    }

    @Test
    fun thePluginsShowTheBatteryTimeMemoryAndProcesses() {
        val ctx = RuntimeEnvironment.getApplication()
        // A sticky broadcast is what a later ACTION_BATTERY_CHANGED registration receives at once,
        // so level 57 of scale 100 should read "57%".
        ctx.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 4 GiB total with 1 GiB available makes (4 - 1) / 4 = 75% in use, the second percentage
        // checked below.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30; availMem = 1L shl 30 })
        // 100 blocks with 60 free and 60 available makes 40 of 100 in use, the "40%" checked
        // later, which differs from memory's 75%.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 60, 60)
        val app = AppDriver().start()
        // In applyStyle the first argument is the slot and the second the plugin id, since
        // applyStyle(2, 3) later makes getSlot(2) return 3.
        val setting = (app.home as Home).mRemoteActivity as IPluginSetting
        val slot = app.home.findViewById<ViewGroup>(IdRes.plugin_slot2)
        setting.applyStyle(2, 13)
        app.settle(1500)
        val status = texts(slot)
        assertTrue(status.toString(), status.containsAll(listOf("57%", "75%")))
        // Matching a HH:MM:SS pattern keeps the clock check independent of the current time.
        assertTrue(status.any { it.matches(Regex("\\d\\d:\\d\\d:\\d\\d")) })
        // The tech panel's storage ring shows the storage in use, not the memory
        setting.applyStyle(2, 23)
        app.settle(500)
        assertEquals("40%", slot.findViewById<TextView>(IdRes.tv_storage_percent).text.toString())
        // The overview's memory chart samples while shown and stops once another plugin takes the slot
        setting.applyStyle(2, 22)
        app.settle(500)
        val chart = slot.findViewById<LineChartView>(IdRes.lineChartView)
        // assertNotSame compares identity, so within 1100 ms of clock the chart must hold a new
        // data object.
        val sampled = chart.lineChartData
        app.settle(1100)
        assertNotSame(sampled, chart.lineChartData)
        setting.applyStyle(2, 8)
        app.settle(1500)
        val terminal = texts(slot)
        assertTrue(terminal.toString(), terminal.containsAll(listOf("/sys/process", "PID")))
        // With plugin 8 in the slot, the chart's data must stay the same object over another 1100
        // ms, which shows that sampling stopped.
        val last = chart.lineChartData
        app.settle(1100)
        assertSame(last, chart.lineChartData)
        setting.applyStyle(2, 3)
        app.settle(500)
        assertTrue(texts(slot).containsAll(listOf("config", "store")))
        // applyStyle saves the choice as well as showing it.
        assertEquals(3, PluginSettings(app.home).getSlot(2))
        // Each console style frames the chosen plugin anew
        for (style in 0..6) {
            // After each style event the slot must still show plugin 3's "config" text.
            EventBus.getDefault().post(CountHolder(style))
            app.idle(1)
            assertTrue(texts(slot).contains("config"))
        }
        // Every plugin id can be placed (frames only as the clock moves: many animate without end)
        ShadowChoreographer.setPaused(true)
        for (id in 1..42) {
            setting.applyStyle(2, id)
            app.idle(0)
            // Exactly one child after each id shows that the new plugin replaces the previous one
            // rather than stacking on it.
            assertEquals(1, slot.findViewById<ViewGroup>(IdRes.contentLayout).childCount)
        }
    }
}
