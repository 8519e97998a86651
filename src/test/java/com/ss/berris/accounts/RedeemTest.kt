/*
 * Opens the settings page from a started app, taps the redeem row, submits a code and checks the
 * refusal toast and that the user is still not premium.
 */
package com.ss.berris.accounts

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import com.ss.berris.configs.ConfigItemAdapter
import com.ss.berris.impl.AppPrefs
import com.ss.berris.settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Redeeming a premium code from the settings' redeem row. */
@RunWith(RobolectricTestRunner::class)
class RedeemTest {

    @Test
    fun aCodeTheCloudStoreDoesNotHoldIsRefusedAndTheUserStaysUnpaid() {
        val app = AppDriver().start()
        val settings = app.settings()
        val rows = settings.findViewById<RecyclerView>(R.id.recyclerView)
        // The RecyclerView only binds rows near the screen, so the list is scrolled to the redeem
        // row's adapter index and idled one frame before the row can be tapped by its text.
        rows.scrollToPosition((rows.adapter as ConfigItemAdapter).data.indexOfFirst { it.title == R.string.redeem })
        app.idle(1)
        app.tap(settings.window.decorView, settings.getString(R.string.redeem))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.config_input_input).setText(" NOPE-42 ")
        app.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.config_input_btn_done))
        val refused = settings.getString(R.string.redeem_failed)
        // The refusal comes later, so settle waits, up to 3000, until the latest toast is the
        // refusal text; the assert after it fails if the toast never came.
        app.settle(3000) { ShadowToast.getTextOfLatestToast() == refused }
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertFalse(AppPrefs(app.home).isPremium())
    }
}
