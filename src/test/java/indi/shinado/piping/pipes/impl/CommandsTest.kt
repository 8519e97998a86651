/*
 * Types console commands after a fresh AppDriver start and checks each command's effect on the
 * platform. The effects covered are the clipboard, dialogs, the camera torch, started intents,
 * text to speech, home tiles, shell output, the lock view, the signed-in user, app info and
 * hiding, web search, review, restart, and calling a contact. started reads the next activity the
 * home screen asked to start and removes it from the queue, so each check reads the intent of the
 * command just typed. Cameras, installed apps, permissions and the contacts provider are set up
 * through Robolectric shadows before the command runs.
 */
package indi.shinado.piping.pipes.impl

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.content.ComponentName
import android.content.IntentFilter
import android.provider.Settings
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.provider.MediaStore
import android.speech.tts.TextToSpeech
import android.view.View
import com.ss.arison.IdRes
import com.ss.arison.R
import com.ss.berris.AppDriver
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech

/** The console's commands, typed from the app's start. */
@RunWith(RobolectricTestRunner::class)
class CommandsTest {

    /**
     * Takes the oldest queued start, so a command that starts nothing leaves an older intent or
     * null here.
     */
    private fun AppDriver.started() = shadowOf(home).nextStartedActivity

    @Test
    fun copyPutsTheTypedTextOnTheClipboard() {
        val app = AppDriver().start()
        app.type("copy hello there", enter = true)
        val clip = app.home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello there", clip.primaryClip!!.getItemAt(0).text.toString())
        // The console must also reply with copied.
        assertTrue(app.shows("copied"))
    }

    @Test
    fun configOpensTheSettingsStoreTheStoreAndColorsTheColourPicker() {
        val app = AppDriver().start()
        app.type("config", enter = true)
        // Compared by simple name because the dialog class is not imported here.
        assertEquals("HomeConfigDialog", ShadowDialog.getLatestDialog().javaClass.simpleName)
        // Dismissed so the colors dialog is the latest one read below.
        ShadowDialog.getLatestDialog().dismiss()
        app.type("store", enter = true)
        // The store command's intent carries fragment as the string 2.
        assertEquals("2", app.started().getStringExtra("fragment"))
        app.type("colors", enter = true)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.colorRecyclerView).isShown)
    }

    @Test
    fun flashTurnsTheTorchOnThenTogglesItOff() {
        val app = AppDriver().start()
        val cameras = app.home.getSystemService(CameraManager::class.java)
        // Adds a camera 0 that reports a flash unit, so the torch can be switched.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        })
        app.type("flash on", enter = true)
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        // flash with no argument toggles, and the torch is on, so it goes off.
        app.type("flash", enter = true)
        assertFalse(shadowOf(cameras).getTorchMode("0"))
        assertTrue(app.shows("flash off"))
    }

    @Test
    fun systemCommandsStartTheirScreens() {
        val app = AppDriver().start()
        // Each command's intent is read right after it is typed, so the queue holds one start at a
        // time.
        app.type("bluetooth", enter = true)
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, app.started().action)
        app.type("camera", enter = true)
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, app.started().action)
        app.type("phone 123", enter = true)
        app.started().let { assertEquals(Intent.ACTION_DIAL to "tel:123", it.action to it.dataString) }
        app.type("car mode", enter = true)
        // car mode starts nothing; it turns the screen to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.home.requestedOrientation)
    }

    @Test
    fun speakSaysTheTypedText() {
        val app = AppDriver().start()
        app.type("speak good morning", enter = true)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // If nothing has been spoken yet, the init listener is fired with SUCCESS so the text can
        // be spoken after init.
        if (tts.lastSpokenText == null) tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("good morning", tts.lastSpokenText)
    }

    @Test
    fun addPutsACommandOnTheHomeTilesAndRemoveTakesItOff() {
        val app = AppDriver().start()
        // add puts the command among the home selections and replies; remove undoes both.
        app.type("add flash", enter = true)
        assertTrue(app.shows("flash added"))
        assertTrue(app.list("selections").contains("flash"))
        app.type("remove flash", enter = true)
        assertTrue(app.shows("flash removed"))
        assertFalse(app.list("selections").contains("flash"))
    }

    @Test
    fun shellRunsTheCommandAndLockCoversTheConsoleUntilTapped() {
        val app = AppDriver().start()
        // The shell's output must appear in the console.
        app.type("shell echo hi there", enter = true)
        assertTrue(app.shows("hi there"))
        app.type("lock", enter = true)
        val lock = app.home.findViewById<View>(IdRes.lock_view)
        assertTrue(lock.isShown)
        // The lock view hides on its first tap.
        lock.performClick()
        assertFalse(lock.isShown)
    }

    @Test
    fun signinOpensTheSignInScreenAndSignoutForgetsTheUser() {
        val context = RuntimeEnvironment.getApplication()
        // A user is saved before start so signout has one to forget.
        UserManager(context).login(UserInfo("u1", "a@b.c", "u", ""), 0)
        val app = AppDriver().start()
        app.type("signout", enter = true)
        assertNull(UserManager(context).user)
        assertTrue(app.shows("signed out"))
        app.type("signin", enter = true)
        // Only the class's simple name is compared.
        assertEquals("LoginActivity", app.started().component!!.className.substringAfterLast('.'))
    }

    @Test
    fun appCommandsActOnTheNamedApp() {
        val maps = ComponentName("com.example.maps", "com.example.maps.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(maps)
            // A launchable com.example.maps lets the word maps resolve to that package.
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val app = AppDriver().start()
        app.type("info maps", enter = true)
        app.started().let { assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.example.maps", it.action to it.dataString) }
        app.type("uninstall maps", enter = true)
        assertEquals(Intent.ACTION_DELETE, app.started().action)
        // The number after the app name is saved under the package in the hidden_apps preferences,
        // and reenable with that number removes the entry.
        app.type("disable maps 42", enter = true)
        val hidden = app.home.getSharedPreferences("hidden_apps", Context.MODE_PRIVATE)
        assertEquals("42", hidden.getString("com.example.maps", null))
        app.type("reenable 42", enter = true)
        assertFalse(hidden.contains("com.example.maps"))
    }

    @Test
    fun helperCommandsShowTheirTipAndShareTheApp() {
        val app = AppDriver().start()
        app.type("customize", enter = true)
        // customize replies with its tip text.
        assertTrue(app.shows("Customize the wallpaper"))
        app.type("share", enter = true)
        assertEquals(Intent.ACTION_CHOOSER, app.started().action)
    }

    @Test
    fun unknownWordsAreSearchedOnTheWeb() {
        val app = AppDriver().start()
        app.type("zzqx", enter = true)
        // Only the end of the URL is checked, the query q=zzqx.
        app.started().let { assertEquals(Intent.ACTION_VIEW, it.action); assertTrue(it.dataString!!.endsWith("q=zzqx")) }
    }

    @Test
    fun rateusAsksForAReviewAndRestartRestartsTheConsole() {
        val app = AppDriver().start()
        app.type("rateus", enter = true)
        // rateus starts its screen later, so the wait peeks at the queue without taking the
        // intent.
        app.settle(2000) { shadowOf(app.home).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW, app.started().action)
        app.type("restart", enter = true)
        // restart must destroy the home activity.
        assertTrue(app.home.isDestroyed)
    }

    /** The device's contacts: one. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns one row for any query, whatever its uri, projection, selection or order, with
         * display_name and data1 columns.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("display_name", "data1")).apply { addRow(arrayOf("Ada Lovelace", "5550100")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun withContactsAllowedAContactsNameFindsItAndEnterCallsIt() {
        val context = RuntimeEnvironment.getApplication()
        // Registered under the contacts authority, so contacts queries reach this provider.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        // The contacts and call permissions are granted before start.
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE)
        // Contact search is turned on in this package's config before start.
        InternalConfigs(context, context.packageName).setContactsEnabled(true)
        val app = AppDriver().start()
        app.type("ada", enter = true)
        // Typing the start of the name and pressing enter must place a call to the one stored
        // number.
        app.started().let { assertEquals(Intent.ACTION_CALL to "tel:5550100", it.action to it.dataString) }
    }
}
