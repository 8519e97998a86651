/*
 * Types a query, taps the search row shown for it, and checks with Robolectric that the next
 * activity the home activity started is an ACTION_VIEW intent for the Google search URL of that
 * query.
 */
package indi.shinado.piping.pipes.impl

import android.content.Intent
import com.ss.berris.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web-search pipe (4) from the app's start. */
@RunWith(RobolectricTestRunner::class)
class WebSearchTest {

    @Test
    fun tappingTheSearchRowOpensTheEnginesUrlForTheTypedText() {
        val app = AppDriver().start()
        app.type("zzqx")
        app.tap("search: zzqx")
        val started = shadowOf(app.home).nextStartedActivity
        // Pairing the action with the URL lets one assertion show both values whenever either
        // differs.
        assertEquals(Intent.ACTION_VIEW to "https://www.google.com/search?q=zzqx", started.action to started.dataString)
    }
}
