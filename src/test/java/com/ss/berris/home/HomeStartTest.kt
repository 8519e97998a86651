/*
 * Drives the launcher's Home activity under Robolectric and checks how it reacts to intents,
 * package broadcasts, remote-config values and commands typed into its console. Each test builds
 * Home, mostly through AppDriver, acts on it from outside, and reads the outcome from Robolectric
 * shadows: the next started activity, the latest dialog, the package manager and the keyguard.
 * Intents reach the running Home through onNewIntent, either by reflection or through the
 * instrumentation. The update-prompt test writes straight into the remote-config singleton's map
 * and clears it in a finally block, because that map outlives a single test.
 */
package com.ss.berris.home

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.aris.launcher.red2.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.aris.open.pipes.impl.ScriptConvertor
import com.ss.berris.AppDriver
import com.ss.berris.impl.AppPrefs
import com.ss.berris.splash.SplashActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewRootImpl

/** Home's own jobs from the app's start: intents to Home, the package receiver, the update prompt, the device-admin lock, the remote defaults it reads. */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    /**
     * A getter, so every access fetches the application that Robolectric holds at the moment of
     * the call.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * Registers a launchable activity named pkg.Main with a MAIN/LAUNCHER filter in the shadow
     * package manager, and returns the component so a test can remove it again. For example,
     * install("com.example.notes") gives com.example.notes/com.example.notes.Main.
     */
    private fun install(pkg: String) = ComponentName(pkg, "$pkg.Main").also {
        shadowOf(ctx.packageManager).apply {
            addActivityIfNotPresent(it)
            addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /** What the system does with an intent to the running (singleTask) Home. */
    private fun newIntent(home: Activity, intent: Intent) =
        Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }.invoke(home, intent)

    @Test
    fun aRestartIntentStartsHomeAgain() {
        val app = AppDriver().start()
        // The intent carries restart=true, and the assertions below expect Home to finish itself
        // and start a new Home.
        newIntent(app.home, Intent(ctx, Home::class.java).putExtra("restart", true))
        assertTrue(app.home.isFinishing)
        assertEquals(Home::class.java.name, shadowOf(app.home).nextStartedActivity.component?.className)
    }

    @Test
    fun aScriptIntentRunsItsPipe() {
        // The package is installed before the script is sent, so that a launch of it can resolve
        // to a real activity.
        install("com.example.maps")
        val app = AppDriver().start()
        // ScriptConvertor builds the script passed under extra.script, and the assertion expects
        // it to start the installed maps package.
        newIntent(app.home, Intent(ctx, Home::class.java).putExtra("extra.script", ScriptConvertor.getScript(2, "com.example.maps")))
        assertEquals("com.example.maps", shadowOf(app.home).nextStartedActivity.component?.packageName)
    }

    @Test
    fun anInstalledOrRemovedAppIsFoundOrNotAtOnce() {
        val app = AppDriver().start()
        val notes = install("com.example.notes")
        // Only the broadcast tells Home about the new app, and idle(1) lets the receiver's work
        // run before the query.
        ctx.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")))
        app.idle(1)
        app.type("note")
        // Typing "note" must put the new activity's class name first among the selections.
        assertEquals("com.example.notes.Main", app.list("selections").first())
        // The activity is removed before the REMOVED broadcast, so a rescan triggered by the
        // broadcast no longer finds it.
        shadowOf(ctx.packageManager).removeActivity(notes)
        ctx.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")))
        app.idle(1)
        // "s" also appears in com.example.notes.Main, so finding no selection containing Main
        // shows that the entry is gone, not merely filtered out.
        app.type("s")
        assertTrue(app.list("selections").none { "Main" in it })
    }

    @Test
    fun theUpdatePromptOpensTheUpdateAndTheConsoleGoesOn() {
        // Reflection opens the private active map of the remote-config singleton and puts the
        // three update keys into it, so Home reads them as remote values.
        val active = FirebaseRemoteConfig::class.java.getDeclaredField("active").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST") val remote = active.get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
        remote.putAll(mapOf("update_url2_google" to "https://update.example", "update_max" to "1", "update_url_cancellable" to "true"))
        // Homes of earlier tests still listen on the bus, and a Home started after one skips the start sequence.
        val bus = EventBus.getDefault()
        (EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>)
            .keys.toList().forEach { bus.unregister(it) }
        try {
            // Home is built from the intent that SplashActivity starts, so it runs through the
            // same launch path as a real start.
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val home = Robolectric.buildActivity(Home::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            // Clicking the update button in the latest dialog must start a view of the configured
            // update URL.
            ShadowDialog.getLatestDialog().findViewById<TextView>(com.aris.launcher.red2.R.id.btn_update).performClick()
            assertEquals("https://update.example", shadowOf(home).nextStartedActivity.dataString)
            // AppDriver is pointed at this hand-built Home, and settle keeps polling until the
            // root:~ prompt appears, which shows the console still starts after the prompt.
            val app = AppDriver().apply { this.home = home }
            app.settle(15000) { "root:~" in app.screen() }
            assertTrue("root:~" in app.screen())
        } finally {
            // Empties the remote map even when an assertion fails, so no later test sees the
            // update keys.
            remote.clear()
        }
    }

    @Test
    fun slockAsksForTheDeviceAdminThenLocks() {
        val app = AppDriver().start()
        app.type("slock", enter = true)
        // slock must first request device-admin rights through startActivityForResult.
        val asked = shadowOf(app.home).nextStartedActivityForResult
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.intent.action)
        // Handing RESULT_OK back through the shadow runs Home's onActivityResult, after which the
        // keyguard must report locked.
        shadowOf(app.home).receiveResult(asked.intent, Activity.RESULT_OK, null)
        assertTrue((ctx.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked)
    }

    @Test
    fun aHomePressAfterAFreeThemeOfferOffersItOncePerRemoteDefaultInterval() {
        val app = AppDriver().start()
        // Records a free-theme offer as already shown before the home press.
        AppPrefs(app.home).updateThemeFreeDisplayTime()
        // Home in front, as the pressed home key finds it
        Shadow.extract<ShadowViewRootImpl>(app.home.window.decorView.parent).callWindowFocusChanged(true)
        app.idle(1)
        // The instrumentation delivers a plain Home intent to the focused Home, which is the call
        // a home key press causes, and the limited-offer dialog must follow.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app.home, Intent(app.home, Home::class.java))
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.home.getString(R.string.limited_offer), shadowOf(offer).title)
    }
}
