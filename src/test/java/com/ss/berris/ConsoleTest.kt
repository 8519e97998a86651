/*
 * Checks the console end to end from launch: the prompt and home tiles, finding and launching an
 * installed app by its typed name, and running ls on a directory. Apps are registered with the
 * shadow package manager, and files are written to the cache directory, before start, so the
 * console sees them as it loads.
 */
package com.ss.berris

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The console from the app's start: boot, typing, results, running apps and commands. */
@RunWith(RobolectricTestRunner::class)
class ConsoleTest {

    @Test
    fun theStartShowsThePromptAndTheHomeTiles() {
        val app = AppDriver().start()
        assertTrue(app.screen().contains("root:~"))
        assertTrue(app.list("selections").containsAll(listOf("config", "store", "/Camera")))
    }

    @Test
    fun typingAnInstalledAppsNameShowsItAndEnterLaunchesIt() {
        val maps = ComponentName("com.example.maps", "com.example.maps.Main")
        // The MAIN/LAUNCHER filter registers the activity as a launcher entry, which is what
        // typing its name is expected to find.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val app = AppDriver().start()
        app.type("maps")
        // The first result row shows the activity's class name.
        assertEquals("com.example.maps.Main", app.list("selections").first())
        // Enter on an empty line runs the first result chosen by the typing above.
        app.type("", enter = true)
        assertEquals("com.example.maps", shadowOf(app.home).nextStartedActivity.component?.packageName)
    }

    @Test
    fun aTypedCommandIsEchoedByNameAndItsOutputIsTypedIntoTheFeed() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "box").apply { mkdirs() }
        File(dir, "hello.txt").writeText("hi")
        val app = AppDriver().start()
        app.type("ls ${dir.path}", enter = true)
        // exact needs a line equal to "> ls", the command's name without the typed path.
        assertTrue(app.shows("> ls", exact = true))
        assertTrue(app.screen().any { it.contains("hello.txt") })
        assertTrue(app.list("selections").contains("config"))
    }
}
