/*
 * Checks the drawer's set-home banner when another app already answers the home intent. The remote
 * value drawer_banner_0 is set, and the drawer is opened by typing. The test waits until the
 * sliding panel is expanded, presses the banner's positive button, and expects both the system
 * home settings and SetHomeHintActivity to be started.
 */
package com.ss.arison.a3is

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The drawer's set-home banner, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SetHomeBannerTest {

    @Test
    fun theSetHomeBannerOpensTheHomeSettingsAndTheHint() {
        // An activity from another package that resolves the MAIN/HOME intent, so the app is not
        // the only home.
        val other = android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.example.home"; name = "Main" } }
        @Suppress("DEPRECATION") // another app is the default home
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other)
        val app = AppDriver().start().remote("drawer_banner_0" to "1")
        app.type("app drawer", enter = true)
        val panel = app.home.findViewById<com.sothree.slidinguppanel.SlidingUpPanelLayout>(R.id.slidingUpPanel)
        // The panel's slide is animated, so each pass calls computeScroll to advance it, until it
        // reports EXPANDED or 3 seconds pass.
        app.settle(3000) { panel.computeScroll(); panel.panelState == com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED }
        val b = app.home.findViewById<ViewGroup>(R.id.drawer_banner)
        b.findViewById<View>(R.id.btn_positive).performClick()
        app.settle(1500)
        // Drains every started intent, since the button starts two. nextStartedActivity gives one
        // per call, and the sequence stops at the first null.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        assertTrue(started.any { it.action == Settings.ACTION_HOME_SETTINGS })
        assertTrue(started.any { it.component?.className == SetHomeHintActivity::class.java.name })
    }
}
