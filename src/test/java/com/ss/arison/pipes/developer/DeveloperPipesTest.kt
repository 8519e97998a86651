/*
 * Runs the developer commands typed at the console. Pipes are written as "a > b", and each stage
 * takes the output of the one before it. The network tests start a JDK HttpServer on a free
 * loopback port and stop it at the end. Output is checked through AppDriver.shows, which polls for
 * up to ten seconds of real time because the console types its answers gradually.
 */
package com.ss.arison.pipes.developer

import android.Manifest
import android.graphics.Bitmap
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ss.berris.AppDriver
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

/** The developer commands (http, text and JSON pipes, image, submit...) typed at the console from the app's start. */
@RunWith(RobolectricTestRunner::class)
class DeveloperPipesTest {

    @Test
    fun httpGetsTheAddressAndJgetPicksAKeyOfItsAnswer() {
        // Port 0 lets the system pick a free port, read back through server.address.port. The
        // typed address carries no scheme.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A response length of 0 means a chunked body, so it can be written without first stating
        // its size.
        server.createContext("/a.json") { it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write("""{"name":"aris"}""".toByteArray()) } }
        server.start()
        val url = "127.0.0.1:${server.address.port}/a.json"
        val app = AppDriver().start()
        app.type("http $url", enter = true)
        assertTrue(app.shows("""{"name":"aris"}"""))
        app.type("http $url > jget name", enter = true)
        // exact requires a whole line equal to aris, so the raw JSON line from the first command
        // cannot satisfy it.
        assertTrue(app.shows("aris", exact = true))
        server.stop(0)
    }

    @Test
    fun submitPostsTheOutputOfThePipeBefore() {
        var posted = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/p") { posted = it.requestBody.reader().readText(); it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write("ok".toByteArray()) } }
        server.start()
        val app = AppDriver().start()
        app.type("shell echo hello > submit 127.0.0.1:${server.address.port}/p", enter = true)
        // The handler runs on the server's thread, so the test polls posted for up to 3 seconds
        // instead of reading it at once.
        app.settle(3000) { posted.isNotEmpty() }
        assertEquals("hello", posted)
        server.stop(0)
    }

    @Test
    fun textPipesTurnTheOutputOfThePipeBefore() {
        val app = AppDriver().start()
        // 'b1,a2,b3' splits on commas into b1, a2 and b3. startwith b keeps b1 and b3, and replace
        // b x turns them into x1 and x3.
        app.type("shell echo 'b1,a2,b3' > split , > startwith b > replace b x", enter = true)
        assertTrue(app.shows("x1\nx3"))
        // jarray 0 takes {"k":{"v":"deep"}}, jparent v takes the object that holds v, jget v gives
        // deep, and substring 1 3 leaves ee.
        app.type("shell echo '[{\"k\":{\"v\":\"deep\"}},7]' > jarray 0 > jparent v > jget v > substring 1 3", enter = true)
        assertTrue(app.shows("ee", exact = true))
    }

    @Test
    fun imageShowsThePictureInAWindow() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "p.png")
        // The bitmap is 7 by 7, so a drawable with an intrinsic width of 7 identifies this picture
        // in the view tree.
        file.outputStream().use { Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val app = AppDriver().start()
        app.type("image ${file.path}", enter = true)
        fun found(v: View): Boolean = (v as? ImageView)?.drawable?.intrinsicWidth == 7 ||
            v is ViewGroup && (0 until v.childCount).any { found(v.getChildAt(it)) }
        app.settle(3000) { found(app.home.window.decorView.findViewWithTag("displayView")) }
        assertTrue(found(app.home.window.decorView.findViewWithTag("displayView")))
    }

    @Test
    fun phoneNumberAndDeveloperTellWhatTheDeviceIs() {
        val context = RuntimeEnvironment.getApplication()
        // The read permission and the shadow line number must be set before start, for the phone
        // number command to read them.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setLine1Number("5551234")
        val app = AppDriver().start()
        app.type("phone number") // with enter "phone" runs, found first by the word
        app.tap("phone number")
        assertTrue(app.shows("5551234"))
        app.type("developer", enter = true)
        assertTrue(app.shows("app: com.aris.launcher.red2"))
    }
}
