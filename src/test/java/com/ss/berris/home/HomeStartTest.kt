package com.ss.berris.home

import android.content.Intent
import android.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import com.ss.berris.impl.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewRootImpl

/** Home's small jobs from the app's start: rating the app, the remote defaults it reads. */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {

    @Test
    fun typingRateusOpensTheReviewOrTheStorePage() {
        val app = AppDriver().start()
        app.type("rateus", enter = true)
        val next = shadowOf(app.home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertTrue(next.dataString!!.contains(app.home.packageName))
    }

    @Test
    fun aHomePressAfterAFreeThemeOfferOffersItOncePerRemoteDefaultInterval() {
        val app = AppDriver().start()
        AppPrefs(app.home).updateThemeFreeDisplayTime()
        // Home in front, as the pressed home key finds it
        Shadow.extract<ShadowViewRootImpl>(app.home.window.decorView.parent).callWindowFocusChanged(true)
        app.idle(1)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app.home, Intent(app.home, Home::class.java))
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.home.getString(R.string.limited_offer), shadowOf(offer).title)
    }
}
