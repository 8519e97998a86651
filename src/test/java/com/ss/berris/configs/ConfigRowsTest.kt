/*
 * Two tests that start the app and work rows on its settings page. The first stores contacts as
 * off, then switches them on from the settings and checks that typing in the console finds a
 * contact served by a fake contacts provider. The second taps the uninstall, share and rate rows
 * and reads the intents the settings page started. The provider, the permissions and the stored
 * flag are all set before start, so the console begins with contacts off.
 */
package com.ss.berris.configs

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import com.ss.berris.settings
import com.ss.berris.settingsRow
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.impl.CommandsTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings rows whose change must reach the running console. */
@RunWith(RobolectricTestRunner::class)
class ConfigRowsTest {

    @Test
    fun turningContactsOnInTheSettingsLetsTheConsoleFindAContact() {
        val context = RuntimeEnvironment.getApplication()
        // Registers the test's contacts provider under the system contacts authority, so contact
        // queries in this test read its rows.
        Robolectric.setupContentProvider(CommandsTest.Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE)
        InternalConfigs(context, context.packageName).setContactsEnabled(false)
        val app = AppDriver().start()
        app.tap(app.settings().settingsRow(R.string.title_config_result_contact).findViewById<View>(R.id.config_value))
        app.type("ada")
        assertTrue(app.list("selections").toString(), app.list("selections").contains("Ada Lovelace"))
    }

    @Test
    fun theAppRowsUninstallShareAndRateThisApp() {
        val app = AppDriver().start()
        val settings = app.settings()
        // Taps one row and pops the next activity the settings page started, so each call checks
        // only the intent of its own row.
        val started = { row: Int -> app.tap(settings.settingsRow(row)); shadowOf(settings).nextStartedActivity }
        assertEquals("package:" + settings.packageName, started(R.string.uninstall).dataString)
        val page = "https://play.google.com/store/apps/details?id=" + settings.packageName
        // Share starts a chooser, so the shared text is read from the wrapped intent in
        // EXTRA_INTENT.
        assertEquals(page, started(R.string.share).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(page, started(R.string.rate_us).dataString)
    }
}
