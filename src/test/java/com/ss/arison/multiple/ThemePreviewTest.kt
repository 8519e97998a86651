package com.ss.arison.multiple

import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.aris.launcher.red2.R
import com.ss.berris.AppDriver
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The config-change preview when the console comes back from the settings, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ThemePreviewTest {

    @Test
    fun aChangedConfigIsPreviewedAndCancelRestoresTheOldOne() {
        val app = AppDriver().start()
        InternalConfigs(app.home).restoreTheme("{\"textSize\":7}") // as the settings' back press keeps it
        // A pause then a resume is how the console sees a return from the settings.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(app.home); callActivityOnResume(app.home) }
        val preview = app.home.findViewById<android.view.ViewGroup>(R.id.theme_preview_container)
        // The one child is the preview.
        assertEquals(1, preview.childCount)
        app.home.findViewById<View>(R.id.btn_no).performClick()
        assertEquals(0, preview.childCount)
        // 11 is the fallback for when no size is stored. Reading 7 means cancel put back the kept
        // theme.
        assertEquals(7, InternalConfigs(app.home).getTextSize(11))
    }
}

