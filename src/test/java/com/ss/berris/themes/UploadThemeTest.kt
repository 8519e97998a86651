package com.ss.berris.themes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import com.ss.berris.settings
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Uploading a theme from the app's start: the settings card of the "terminal://upload" campaign opens the upload screen. */
@RunWith(RobolectricTestRunner::class)
class UploadThemeTest {

    @Test
    fun thePickedScreenshotIsCompressedAndTheThemeUploadedToTheTestServersCatalogue() {
        val campaign = """[{"id":"9","title":"Share","content":"Upload","banner":"drawable://ic_locked","cta":"Go","interval":0,"maxTries":5,"url":"terminal://upload"}]"""
        val app = AppDriver().remote("config_campaign" to campaign, "goldToPremium" to "100").start()
        val settings = app.settings()
        settings.findViewById<View>(R.id.campaign_cta).performClick()
        // The upload screen is built from the exact Intent the CTA asked to start, so anything the
        // card put on it reaches the screen.
        val screen = Robolectric.buildActivity(UploadThemeActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val start = screen.findViewById<TextView>(R.id.btn_start)
        start.performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        // An IntArray of zeros answers every requested permission with PERMISSION_GRANTED, one
        // entry per permission name.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // the screenshot the user picks in the chooser
        val shot = File(screen.cacheDir, "shot.png")
        // A blank 554 by 1124 ARGB_8888 bitmap is written as a PNG so there is a real image file
        // to pick.
        shot.outputStream().use { Bitmap.createBitmap(554, 1124, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The chooser launched by the first start click is answered with RESULT_OK and the file's
        // Uri, as if the user had picked it.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
        start.performClick()
        // The button stays disabled while the picked image is handled; settle waits up to 5000 ms
        // for it to be enabled again, after which its label must read UPLOAD.
        app.settle(5000) { start.isEnabled }
        assertEquals("UPLOAD", start.text.toString())
        start.performClick()
        // A finished upload closes the screen; the assertion below fails if that has not happened
        // within 3000 ms.
        app.settle(3000) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        var themes: List<ISObject>? = null
        // The query answers later through its callback, so themes stays null until found runs;
        // onFailed leaves it null and the settle below then times out.
        SaasFactory.getQuery(screen, "TestThemes").find(object : IFoundCallback {
            override fun found(list: List<ISObject>) { themes = list }
            override fun onFailed(message: String?) {}
        })
        app.settle(3000) { themes != null }
        // single() also fails unless exactly one theme was stored.
        assertEquals(screen.packageName, themes!!.single().getString("cPackageName"))
        // cPreview holds a Uri string, and the file at its path must exist.
        assertTrue(File(Uri.parse(themes!!.single().getString("cPreview")).path!!).exists())
    }
}
