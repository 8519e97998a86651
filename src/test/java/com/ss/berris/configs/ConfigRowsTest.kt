package com.ss.berris.configs

import android.Manifest
import android.app.Activity
import android.provider.ContactsContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.impl.CommandsTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings rows whose change must reach the running console. */
@RunWith(RobolectricTestRunner::class)
class ConfigRowsTest {

    /** "config", "all settings", then the row of the title brought into view; gives the row. */
    private fun AppDriver.settingsRow(title: Int): View {
        type("config", enter = true)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, home.getString(R.string.all_settings))
        val settings: Activity = Robolectric.buildActivity(TerminalActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rows = settings.findViewById<RecyclerView>(R.id.recyclerView)
        rows.scrollToPosition((rows.adapter as ConfigItemAdapter).data.indexOfFirst { it.title == title })
        idle(1)
        var row: View = settings.window.decorView.findViewWithText(settings.getString(title))
        while (row.parent !== rows) row = row.parent as View
        return row
    }

    private fun View.findViewWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

    @Test
    fun turningContactsOnInTheSettingsLetsTheConsoleFindAContact() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(CommandsTest.Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE)
        InternalConfigs(context, context.packageName).setContactsEnabled(false)
        val app = AppDriver().start()
        app.tap(app.settingsRow(R.string.title_config_result_contact).findViewById<View>(R.id.config_value))
        app.type("ada")
        assertTrue(app.list("selections").toString(), app.list("selections").contains("Ada Lovelace"))
    }
}
