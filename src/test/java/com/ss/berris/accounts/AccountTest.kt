/*
 * Checks the account flows from launch: sign-up with a settings upload, sign-in to import those
 * settings, the password login's refusals, profile editing, sign-out and the invitation code row.
 * When a test needs a signed-in user, it is stored directly through UserManager before start.
 * Screens are reached as a user would reach them, through the settings page or typed commands.
 * Each activity a screen starts is built by hand with next, because Robolectric only records the
 * started intent. Login and profile steps act on the views of the latest dialog, so they must run
 * after that dialog has opened.
 */
package com.ss.berris.accounts

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.berris.AppDriver
import com.ss.berris.configs.ConfigItemAdapter
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Sign-up, sign-in, the profile, sign-out and the settings sync, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * The stored invitation code c0de is what the invitation row test expects on the clipboard.
     */
    private fun signedIn() = UserManager(ctx).login(UserInfo("u1", "p1", "a@mail.example", "ann", "", 0, 0, "", "c0de", ""), 0)

    /** Builds the activity the screen started last. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // nextStartedActivity consumes the intent, so each started screen can be built only once,
        // and a different class fails the test here.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** The login dialog of a sign-in screen: agree to the policy, then log in with this device. */
    private fun logIn(app: AppDriver, from: Activity) {
        // The built login activity is not kept; its dialog is reached through ShadowDialog
        // instead.
        next(from, LoginActivity::class.java)
        (dialogView(R.id.checkbox) as CheckBox).isChecked = true
        // The policy box is ticked before login, because the password test shows login is refused
        // otherwise.
        dialogView(R.id.btn_login).performClick()
        app.idle(1)
    }

    /** The settings page (Home's bridge call of its "all settings" entry). */
    private fun settings(app: AppDriver): Activity {
        (app.home as IConfigBridge).config(IConfigBridge.SETTINGS)
        // Idles after building so the settings list is laid out before row searches it.
        return next(app.home, TerminalActivity::class.java).also { app.idle(1) }
    }

    /** Taps the settings row with this title. */
    private fun row(page: Activity, title: Int) {
        // Depth-first search for the RecyclerView whose adapter is a ConfigItemAdapter, skipping
        // any other list on the page.
        fun find(v: View): RecyclerView? = (v as? RecyclerView)?.takeIf { it.adapter is ConfigItemAdapter }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val rv = find(page.window.decorView)!!
        val position = (rv.adapter as ConfigItemAdapter).data.indexOfFirst { it.title == title }
        rv.scrollToPosition(position)
        // Scrolling, then idling the page's looper, binds the row's view holder. Without that,
        // findViewHolderForAdapterPosition can return null for a row that is off screen, and the
        // !! fails.
        shadowOf(page.mainLooper).idle()
        // The click goes to the row's R.id.root view, not to the item view itself.
        rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.root).performClick()
    }

    @Test
    fun aNewUserSignsUpSyncsSettingsAndSignsInAgainToImportThem() {
        val app = AppDriver().start()
        val configs = InternalConfigs(ctx)
        // 0x123456 is the marker colour: the sync uploads it, it is overwritten with 0 below, and
        // the import must bring it back.
        configs.setTextColor(ColorType.BASE, 0x123456)
        val page = settings(app)
        row(page, R.string.title_config_sync_configs)
        logIn(app, page)
        val user = UserManager(ctx).user!!
        assertTrue(user.id.isNotEmpty())
        configs.setTextColor(ColorType.BASE, 0)
        // Logging out makes the import row go through login again, which should bring back the
        // same user id.
        UserManager(ctx).logout()
        val page2 = settings(app)
        row(page2, R.string.title_config_import)
        logIn(app, page2)
        assertEquals(user.id, UserManager(ctx).user!!.id)
        // The user's configs JSON is keyed by package name, and the import relies on this app's
        // key being there.
        assertTrue(JSONObject(UserManager(ctx).user!!.configs).has(ctx.packageName))
        assertEquals(0x123456, configs.getTextColor(ColorType.BASE, 0))
        assertEquals("Config applied", ShadowToast.getTextOfLatestToast())
        // A successful import finishes the settings page.
        assertTrue(page2.isFinishing)
    }

    @Test
    fun anImportWithoutThisAppsSettingsSaysThereAreNone() {
        // The stored configs hold only another package's entry, so the import finds nothing for
        // this app and the page stays open.
        UserManager(ctx).login(UserInfo("u1", "p1", "a@mail.example", "ann", "", 0, 0, "", "c0de", "")
            .apply { configs = "{\"other.app\":{}}" }, 0)
        val app = AppDriver().start()
        val page = settings(app)
        row(page, R.string.title_config_import)
        assertEquals("No configs available", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
    }

    @Test
    fun thePasswordLoginRefusesAnUnagreedPolicyAndAWrongOrEmptyPassword() {
        val app = AppDriver().start()
        app.type("signin", enter = true)
        next(app.home, LoginActivity::class.java)
        // Switches the dialog to password login before btn_login is looked up.
        dialogView(R.id.btn_login_with_pwd).performClick()
        val login = dialogView(R.id.btn_login)
        login.performClick()
        assertEquals("Privacy policy not agreed", ShadowToast.getTextOfLatestToast())
        (dialogView(R.id.checkbox) as CheckBox).isChecked = true
        login.performClick()
        // Once the policy is agreed, empty fields give the wrong-account message.
        assertEquals("Wrong Account or password", ShadowToast.getTextOfLatestToast())
        // Clears the toast record, so the next assertion can only pass on a new toast.
        ShadowToast.reset()
        (dialogView(R.id.account_input) as TextView).text = "test"
        (dialogView(R.id.account_pwd) as TextView).text = "wrong"
        login.performClick()
        assertEquals("Wrong Account or password", ShadowToast.getTextOfLatestToast())
        assertNull(UserManager(ctx).user)
    }

    @Test
    fun signInWhenSignedInEditsTheProfileWithAPickedPicture() {
        signedIn()
        shadowOf(ctx).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val app = AppDriver().start()
        app.type("signin", enter = true)
        val login = next(app.home, LoginActivity::class.java)
        dialogView(R.id.user_profile).performClick()
        val picked = File(ctx.cacheDir, "me.png").apply { writeBytes(ByteArray(4)) }
        // Answers the picker intent that the profile view started with a file URI, as a picker app
        // would.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivity, Activity.RESULT_OK,
            android.content.Intent().setData(Uri.fromFile(picked)))
        (dialogView(R.id.user_name_input) as TextView).text = "neo"
        dialogView(R.id.btn_go).performClick()
        app.idle(1)
        val user = UserManager(ctx).user!!
        assertEquals("neo", user.nickName)
        assertEquals(picked.path, user.profilePic)
        // Saving the profile finishes the login screen.
        assertTrue(login.isFinishing)
    }

    @Test
    fun signOutForgetsTheUser() {
        signedIn()
        val app = AppDriver().start()
        app.type("signout", enter = true)
        assertNull(UserManager(ctx).user)
        // After sign-out, the console shows a line that starts with "signed".
        assertTrue(app.screen().any { it.startsWith("signed") })
    }

    @Test
    fun theInvitationCodeRowCopiesTheCode() {
        signedIn()
        val app = AppDriver().start()
        row(settings(app), R.string.invitation_code)
        // Reads the first clip item on each call, so it sees the clipboard after each copy.
        fun clip() = (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertEquals("c0de", clip())
        // signed out, the row signs in first and copies the new user's code
        UserManager(ctx).logout()
        val page = settings(app)
        row(page, R.string.invitation_code)
        logIn(app, page)
        // The expected code is the one of the user just signed in, read after login.
        assertEquals(UserManager(ctx).user!!.invitationCode, clip())
    }
}
