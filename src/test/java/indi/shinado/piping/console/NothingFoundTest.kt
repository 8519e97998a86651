package indi.shinado.piping.console

import com.ss.berris.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Nothing found (onNothing): any text finds the web searches, so only a chain on an empty line with no home tiles finds nothing. */
@RunWith(RobolectricTestRunner::class)
class NothingFoundTest {

    @Test
    fun withNoHomeTilesAChainOnAnEmptyLineClearsTheResultsAndEnterFindsNoCommand() {
        val app = AppDriver().start()
        for (tile in app.list("selections")) app.type("remove $tile", enter = true)
        app.type("y")
        assertEquals(listOf("Google: y", "search: y"), app.list("selections"))
        app.key(-5)
        app.key(-6)
        app.type("y")
        assertTrue(app.screen().none { it.startsWith("search:") || it.startsWith("Google:") })
        app.type("", enter = true)
        assertTrue(app.shows(">y: command not found"))
    }
}
