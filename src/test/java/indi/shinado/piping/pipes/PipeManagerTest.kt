/*
 * Tests PipeManager directly, without the home screen. setUp registers a launchable
 * com.example.maps, builds a manager on a plain Activity whose search callback stores the latest
 * results, and loads the default pipes. Each later search or start replaces results, and onNothing
 * empties them. The tests cover finding and launching an app, home tiles from an alias, the web
 * fallback, chained input, and the PRI script format with name matching.
 */
package indi.shinado.piping.pipes

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.entity.SearchableName
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import indi.shinado.piping.pipes.core.AbsPipeManager
import indi.shinado.piping.pipes.core.DefaultPipesLoader
import indi.shinado.piping.pipes.core.PipeManager
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PipeManagerTest {

    private lateinit var activity: Activity
    private lateinit var manager: PipeManager
    /**
     * Holds the latest callback results; it is read right after search or start, so those calls
     * are expected to report before they return.
     */
    private var results: List<Pipe> = emptyList()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val maps = ComponentName("com.example.maps", "com.example.maps.Main")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        manager = PipeManager(activity, null, object : AbsPipeManager.SearchResultCallback {
            override fun onSearchResult(results: Collection<Pipe>, instruction: Instruction, executionTimeMills: Int) {
                // Qualified with the test's this because the parameter named results shadows the
                // field.
                this@PipeManagerTest.results = results.toList()
            }

            override fun onNothing() {
                // Here results is the field, since no parameter shadows it.
                results = emptyList()
            }
        })
        // Loading runs before any search or start.
        manager.load(DefaultPipesLoader(), null)
    }

    @Test
    fun typingAnInstalledAppFindsItAndRunningItLaunchesIt() {
        manager.search("maps")
        // The result with id 2 must carry the app's package as its executable and launch it.
        val app = results.first { it.id == 2 }
        assertEquals("com.example.maps", app.executable)
        app.startExecution()
        assertEquals("com.example.maps", shadowOf(activity).nextStartedActivity.component?.packageName)
    }

    @Test
    fun emptyInputShowsTheHomeTilesAndUnknownWordsFallBackToTheWebSearch() {
        val app = ScriptExecutor.convert(manager, "pipe://id=2/exe=com.example.maps")!!
        manager.addAlias(app)
        // With empty input, start reports the home tiles; the alias added above must be the only
        // one.
        manager.start()
        assertEquals(listOf(AliasPipe.ID), results.map { it.id })
        // Removing that tile leaves start with nothing to report.
        manager.removeFromFolder(results[0])
        manager.start()
        assertTrue(results.isEmpty())

        manager.search("zzqx")
        // An unmatched word must give exactly one result, with id 4.
        assertEquals(listOf(4), results.map { it.id })
    }

    @Test
    fun aChainRunsItsFirstPipeOnTheFirstResultOfTheWordsBeforeTheArrow() {
        // The words before > are searched first, and the pipe found for maps must link back to a
        // previous pipe with id 78.
        manager.search("file > maps")
        val chained = results.first { it.id == 2 }
        assertEquals(78, chained.previous.get()?.id)
    }

    @Test
    fun scriptsRoundTripAndNamesMatchByWordPrefixes() {
        // A PRI built with an id, an executable and a parameter containing a space is turned into
        // a string and parsed back unchanged.
        val pri = PRI.parse(PRI("pipe").addId(4).addExecutable("https://a.b/search?q=").addParameter("title", "a b").toString())!!
        assertEquals(4, pri.id)
        assertEquals("https://a.b/search?q=", pri.executable)
        assertEquals("a b", pri.getParameter("title"))
        // Text without the scheme tag parses to null.
        assertNull(PRI.parse("no tag here"))

        val name = SearchableName("Google Maps")
        // goma matches through the starts of two words, go and ma; gx fails because x begins no
        // word.
        assertTrue(name.matches("goma"))
        assertTrue(name.matches("maps"))
        assertFalse(name.matches("gx"))
        assertNull(ScriptExecutor.convert(manager, "pipe://id=2/exe=not.installed"))
        assertNotNull(manager.getDefaultPipeById(78))
    }
}
