/*
 * Exercises the console from a fresh AppDriver start. It covers saved boot and prompt texts with
 * placeholders, history recall through the keyboard's listener, and an http pipe chained into
 * replace against a local HttpServer. It also covers the instant web search, auto input from saved
 * lines, and a permission request made by a pipe. dir makes a cache folder holding one file,
 * feedShows polls the displayView list for a line, and find searches the view tree depth first.
 * InternalConfigs values are written before start because the checks expect the app to read them
 * at launch.
 */
package indi.shinado.piping.console

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.inputmethodservice.KeyboardView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.ss.berris.AppDriver
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

/** The console's own jobs from the app's start: boot and prompt texts, history, chains, instant runs, auto input, permissions. */
@RunWith(RobolectricTestRunner::class)
class ConsoleCoreTest {
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * Rewrites hello.txt on each call, so calling dir() twice in one test gives the same path.
     */
    private fun dir() = File(ctx.cacheDir, "box").apply { mkdirs(); File(this, "hello.txt").writeText("hi") }

    @Test
    fun theBootTextAndThePromptEchoAreTheSavedTexts() {
        // The escaped \$v and \$n stay literal; the checks expect \$v to become 1.0 and \$n to
        // become the command name ls.
        InternalConfigs(ctx).apply { initText = "Hello \$v"; consoleOutput = "# "; executingString = "run \$n" }
        val app = AppDriver().start()
        assertTrue(app.feedShows("Hello 1.0"))
        app.type("ls ${dir().path}", enter = true)
        assertTrue(app.feedShows("# run ls"))
    }

    @Test
    fun upAndDownRecallTheEnteredLines() {
        val app = AppDriver().start()
        app.type("ls ${dir().path}", enter = true)
        // The keyboard's listener is read by reflection so key codes can be sent straight to it.
        val keyboard = find(app.home.window.decorView) { it is KeyboardView } as KeyboardView
        val keys = KeyboardView::class.java.getDeclaredMethod("getOnKeyboardActionListener")
            .apply { isAccessible = true }.invoke(keyboard) as KeyboardView.OnKeyboardActionListener
        val input = app.home.window.decorView.findViewWithTag<TextView>("input")
        // onKey gets the primary code and 12 key codes: the first is that same code and the rest
        // are -1.
        keys.onKey(-8, IntArray(12) { if (it == 0) -8 else -1 })
        assertEquals("ls ${dir().path}", input.text.toString())
        keys.onKey(-9, IntArray(12) { if (it == 0) -9 else -1 })
        assertEquals("", input.text.toString())
    }

    @Test
    fun aChainHandsTheOutputOfAnAsyncPipeToTheNext() {
        // Port 0 lets the system pick a free port, read back later through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The content length 11 matches the 11 bytes of hello world.
            createContext("/") { it.sendResponseHeaders(200, 11); it.responseBody.use { o -> o.write("hello world".toByteArray()) } }
            start()
        }
        try {
            val app = AppDriver().start()
            // The > joins the two pipes, so replace must receive the fetched body and swap world
            // for there.
            app.type("http 127.0.0.1:${server.address.port}>replace world there", enter = true)
            assertTrue(app.feedShows("hello there"))
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop(0)
        }
    }

    @Test
    fun anInstantRunSearchesTheTypedText() {
        val app = AppDriver().start()
        app.type("weather")
        // The first selection offers a web search for the typed word.
        assertEquals("Google: weather", app.list("selections").first())
        // Typing nothing and pressing enter runs the offered selection.
        app.type("", enter = true)
        val started = shadowOf(app.home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.google.com/search?q=weather", started.dataString)
    }

    @Test
    fun autoInputTypesTheSavedLinesInTurn() {
        // Two saved lines split by a newline: the first is typed at start and the second after the
        // next key.
        InternalConfigs(ctx).apply { isAutoInputEnabled = true; autoInputString = "first line\nsecond line" }
        val app = AppDriver().start()
        assertTrue(app.feedShows("first line"))
        app.type("x")
        assertTrue(app.feedShows("second line"))
    }

    @Test
    fun aPipeAsksForAPermissionAndGetsTheAnswer() {
        val app = AppDriver().start()
        app.type("phone number")
        // Only a shown selections list is searched, so a hidden view with the same tag is skipped.
        val rows = find(app.home.window.decorView) { it.tag == "selections" && it.isShown } as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { row -> find(row) { it is TextView && it.text.toString() == "phone number" } != null }.performClick()
        val asked = shadowOf(app.home).lastRequestedPermission
        assertEquals(Manifest.permission.READ_PHONE_NUMBERS, asked.requestedPermissions[0])
        // The request is answered with DENIED, and the pipe must print its refusal line.
        app.home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(app.feedShows("phone number: not permitted to read it"))
    }

    /** Waits a little for the line to be typed into the feed (its spaces are typed as no-break spaces). */
    private fun AppDriver.feedShows(line: String): Boolean {
        // No-break spaces become plain spaces before the substring test.
        val shown = { list("displayView").any { line in it.replace('\u00a0', ' ') } }
        // Waits up to 10000 ms and returns the last check, so a timeout gives false.
        settle(10000) { shown() }
        return shown()
    }

    /**
     * Tests the view itself first, then each child in order; returns null when nothing matches.
     */
    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
