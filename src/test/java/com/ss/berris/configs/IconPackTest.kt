/*
 * Installs a fake camera launcher activity and a fake icon pack into Robolectric's package
 * manager, starts the app and cycles the icon-pack row on the settings page while reading the
 * camera tile's drawable on Home. The pack's Resources subclass serves an appfilter whose only
 * item maps the camera to "ic_file_3". The expected order is the app's own icon, the pack's
 * drawable, a tile made from ic_file_1 with no colour filter, a colour filter once the colour row
 * is switched, and the app's own icon again after four more taps.
 */
package com.ss.berris.configs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.ss.aris.open.icons.FolderItemLayout
import com.ss.berris.AppDriver
import com.ss.berris.settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPackageManager
import java.io.StringReader
import java.lang.reflect.Proxy

/** The icon-pack rows of the settings from the app's start: the home tile of an app follows the pack, its colour and "Default". */
@RunWith(RobolectricTestRunner::class)
class IconPackTest {

    /**
     * Depth-first search for the first FolderItemLayout whose label contains "camera"; returns its
     * icon, or null when no such tile is in the tree.
     */
    private fun View.tileIcon(): Drawable? = if (this is FolderItemLayout && "camera" in labelView.text) iconView.drawable
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).tileIcon() } }

    @Test
    fun thePickedPackDrawsTheAppsTileItsColourTintsItAndDefaultGivesTheAppsOwnIconBack() {
        val ctx = RuntimeEnvironment.getApplication()
        val pm = shadowOf(ctx.packageManager)
        val camera = ComponentName("com.android.camera", "com.android.camera.Main")
        pm.addActivityIfNotPresent(camera)
        // A MAIN/LAUNCHER filter makes the camera show up as a launchable app, so Home gives it a
        // tile.
        pm.addIntentFilterForActivity(camera, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val ownIcon = ColorDrawable(Color.RED)
        // The same instance is later checked with assertSame, so the check passes only when the
        // tile holds this exact drawable.
        pm.setApplicationIcon(camera.packageName, ownIcon)
        // an installed ADW-style pack whose appfilter draws the camera with its drawable "ic_file_3"
        val pack = ComponentName("com.example.pack", "com.example.pack.Main")
        pm.addActivityIfNotPresent(pack)
        // The pack is announced only through this intent-filter action; it has no launcher filter.
        pm.addIntentFilterForActivity(pack, IntentFilter("org.adw.launcher.THEMES"))
        val own = ctx.resources
        ShadowPackageManager.resources[pack.packageName] = object : Resources(own.assets, own.displayMetrics, own.configuration) {
            // Every xml lookup returns id 1, which getXml ignores. Other names resolve in the test
            // app's own package, so "ic_file_3" becomes this app's R.drawable.ic_file_3, the id
            // the assert after the first tap compares with.
            override fun getIdentifier(name: String, type: String, pkg: String) = if (type == "xml") 1 else own.getIdentifier(name, type, ctx.packageName)
            override fun getXml(id: Int): XmlResourceParser {
                val p = Xml.newPullParser()
                p.setInput(StringReader("""<resources><item component="ComponentInfo{${camera.flattenToString()}}" drawable="ic_file_3"/></resources>"""))
                // XmlResourceParser is an interface, so a dynamic proxy forwards each call by name
                // and parameter types to the plain pull parser; a null argument array for
                // no-argument methods is passed as an empty one.
                return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(XmlResourceParser::class.java)) { _, m, a ->
                    p.javaClass.getMethod(m.name, *m.parameterTypes).invoke(p, *(a ?: arrayOf())) } as XmlResourceParser
            }
        }
        val app = AppDriver().start()
        val settings = app.settings()
        val rows = settings.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls the row with this title into view and idles a frame so it is bound. It then
        // finds the views showing the title text and climbs their parents to the one that is a
        // direct child of the list, which is the whole row.
        fun row(title: Int): View {
            val i = (rows.adapter as ConfigItemAdapter).data.indexOfFirst { it.title == title }
            rows.scrollToPosition(i)
            app.idle(1)
            val found = ArrayList<View>().also { rows.findViewsWithText(it, settings.getString(title), View.FIND_VIEWS_WITH_TEXT) }
            return generateSequence(found.first()) { it.parent as? View }.first { it.parent === rows }
        }
        // The !! makes the test fail at once if Home has no camera tile.
        fun icon() = app.home.window.decorView.tileIcon()!!
        fun nextPack() = app.tap(row(R.string.title_config_icon_pack))
        assertSame(ownIcon, icon())
        nextPack()
        assertEquals(R.drawable.ic_file_3, shadowOf(icon()).createdFromResId)
        nextPack()
        assertEquals(R.drawable.ic_file_1, shadowOf(icon()).createdFromResId)
        assertNull(icon().colorFilter)
        app.tap(row(R.string.title_config_icon_pack_color).findViewById<View>(R.id.config_value))
        assertNotNull(icon().colorFilter)
        // Four more taps bring the pack choice back to the app's own icon.
        repeat(4) { nextPack() }
        assertSame(ownIcon, icon())
    }
}
