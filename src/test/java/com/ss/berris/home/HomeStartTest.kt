package com.ss.berris.home

import android.content.Intent
import com.ss.berris.AppDriver
import com.ss.berris.impl.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
    fun aStartAfterAFreeThemeOfferReadsTheRemoteDefaultInterval() {
        AppPrefs(RuntimeEnvironment.getApplication()).updateThemeFreeDisplayTime()
        assertTrue(AppDriver().start().screen().contains("root:~"))
    }
}
