package com.ss.berris.policy

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import com.ss.berris.home.Home
import com.ss.berris.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** The policy agreement at the start, where the law asks for it, and its pages. */
@RunWith(RobolectricTestRunner::class)
class PolicyTest {

    @Test
    fun inChinaTheStartAsksToAgreeToThePolicyWhosePageOpens() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.CHINA)
        try {
            val app = AppDriver()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            app.idle(2)
            val dialog = ShadowDialog.getLatestDialog()
            app.tap(dialog.findViewById<View>(R.id.btn_policy))
            val page = shadowOf(splash).nextStartedActivity
            val policy = Robolectric.buildActivity(PolicyActivity::class.java, page).setup().get()
            assertEquals("https://app-docs.example/YSZC/yinsizhengce.html",
                shadowOf(policy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            app.tap(dialog.findViewById<View>(R.id.btn_agree))
            assertEquals(Home::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
            // the start's analytics stay on the device
            assertEquals(1, splash.getSharedPreferences("analytics", Context.MODE_PRIVATE).getInt("sp", 0))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
