/*
 * Runs the first launch under a zh-rCN locale, where SplashActivity shows the policy dialog, and
 * walks its path. The agreement link opens PolicyActivity on a fixed web page, and "agree" starts
 * Home and stores the consent. The test also checks that the start was counted in a private
 * analytics preference.
 */
package com.ss.berris.splash

import android.view.View
import android.webkit.WebView
import com.aris.launcher.red2.R
import com.ss.berris.home.Home
import com.ss.berris.impl.AppPrefs
import com.ss.berris.policy.PolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The start gate: where the policies must be agreed to, Home opens only after "agree". */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Test
    @Config(qualifiers = "zh-rCN")
    fun thePoliciesMustBeAgreedToBeforeHomeOpens() {
        // setup() takes the splash through create, start and resume, so the policy dialog is
        // already showing.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_agreement).performClick()
        val page = shadowOf(splash).nextStartedActivity
        assertEquals(PolicyActivity::class.java.name, page.component?.className)
        val policy = Robolectric.buildActivity(PolicyActivity::class.java, page).setup().get()
        // The loaded URL is read from the WebView shadow of the hand-built PolicyActivity.
        assertEquals("https://app-docs.example/YSZC/yhxy.html", shadowOf(policy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The dialog is still there after the link is followed, so "agree" is clicked on the same
        // dialog.
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        assertEquals(Home::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(AppPrefs(splash).isPolicyAgreed())
        // the start's analytics stay on the device
        assertEquals(1, splash.getSharedPreferences("analytics", android.content.Context.MODE_PRIVATE).getInt("sp", 0))
    }
}
