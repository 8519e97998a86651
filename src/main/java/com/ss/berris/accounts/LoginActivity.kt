/*
 * Runs the sign-in screen: it shows a login dialog or starts the provider at once, takes the
 * provider's UserInfo and matches it to a "Users" record in the cloud store. The data path is
 * loginProvider result, then loginWithCloud, then either signUp with SignUpCallback or a merge of
 * points and applied themes, then handleLoggedInUser, an optional welcome dialog, and finally
 * completeLogin, which logs in through UserManager and finishes. The dialog field, canFinish and
 * loginFlag are shared by these steps. loginProvider must be initialised in onCreate before
 * showLoginDialog runs, gets every onActivityResult and is destroyed in onDestroy.
 */
package com.ss.berris.accounts

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.aris.launcher.red2.R
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import com.ss.berris.profile.ProfileConverter
import com.ss.berris.profile.ProfileDialog
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.AppPrefs
import com.ss.berris.policy.PolicyActivity
import com.ss.berris.analytics.Analytics
import com.ss.berris.premium.PremiumFlags
import com.ss.berris.saas.LeanCloudObject
import com.ss.berris.saas.LeanCloudQuery
import com.ss.common.base.BaseActivity
import com.ss.common.base.ThemeUtils

import indi.shinado.piping.account.AbsLogin
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import indi.shinado.piping.utils.WebsiteUtil

import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity(){

    /**
     * The login dialog currently on screen. The password path replaces it, and completeLogin and
     * showWelcomeDialog dismiss whatever it holds.
     */
    private var dialog: Dialog? = null

    /**
     * Read from the "flag" extra. 3 switches the dialog to the share texts and can route to the
     * profile dialog, 5 switches it to the theme texts, and any other value keeps the default
     * texts.
     */
    private var loginFlag: Int = 0

    /**
     * Read from the "from" extra and only passed on to ProfileDialog.
     */
    private var fromSource: Int = 0
    private var userManager : UserManager? = null

    private val loginProvider: AbsLogin = LoginProviders.DefaultLogin()

    /**
     * Seconds since the epoch in hex, e.g. 1700000000 s gives "6553f100", so calls within the same
     * second return the same string.
     */
    private fun createInvitationCode() : String = (System.currentTimeMillis() / 1000).toString(16)

    /**
     * While true, dismissing a login dialog posts UserLoginEvent(null) and finishes the activity.
     * Success paths set it to false first, so closing the dialog then does neither.
     */
    private var canFinish = true

    /**
     * When shouldLoginDirectly is true, no dialog is built, so no dismiss listener exists and the
     * activity only finishes through the later login steps.
     */
    private fun showLoginDialog() {

        if(AdClassNames.shouldLoginDirectly()) {
            loginProvider.login()
        } else {
            dialog = Dialog(this, R.style.MGDialog)
            dialog!!.setContentView(R.layout.dialog_login_premium)

            // Optional texts from the starting intent. They are applied before the flag checks
            // below, which overwrite them for flags 3 and 5.
            if (intent.hasExtra("contentResId")) {
                dialog!!.findViewById<TextView>(R.id.login_subtitle_tv).setText(intent.getIntExtra("contentResId", R.string.aris_premium_explained))
            }

            if (intent.hasExtra("titleResId")) {
                dialog!!.findViewById<TextView>(R.id.login_title_tv).setText(intent.getIntExtra("titleResId", R.string.login_to_access_your_premiumship))
            }

            dialog!!.show()

            // Runs after show(). It also installs the dismiss listener that closes the activity
            // while canFinish is true.
            setupPrivacyText(dialog!!)

            if (3 == loginFlag) {
                //share to earn
                dialog!!.findViewById<TextView>(R.id.login_title_tv).setText(R.string.login_to_share)
                dialog!!.findViewById<TextView>(R.id.login_subtitle_tv).setText(R.string.login_to_share_content)
            } else if (5 == loginFlag) {
                dialog!!.findViewById<TextView>(R.id.login_title_tv).setText(R.string.login_to_apply_themes_title)
                dialog!!.findViewById<TextView>(R.id.login_subtitle_tv).setText(R.string.login_to_apply_themes_subtitle)
            }
            //click listener
            dialog!!.findViewById<View>(R.id.btn_login).setOnClickListener {
                // The provider login starts only once the privacy checkbox is ticked. Otherwise a
                // toast appears and the dialog stays open.
                if (dialog!!.findViewById<CheckBox>(R.id.checkbox).isChecked)
                    loginProvider.login()
                else {
                    Toast.makeText(this,R.string.privacy_policy_not_agreed, Toast.LENGTH_LONG).show()
                }
            }
            // Swaps the premium dialog for a name/password dialog. The old dismiss listener is
            // cleared first so dismissing it does not finish the activity. The new dialog gets its
            // own listener from setupPrivacyText.
            dialog!!.findViewById<View>(R.id.btn_login_with_pwd).setOnClickListener {
                dialog!!.setOnDismissListener { }
                dialog!!.dismiss()
                dialog = Dialog(this, R.style.MGDialog)
                dialog!!.setContentView(R.layout.dialog_login_with_pwd_4play)
                setupPrivacyText(dialog!!)
                dialog!!.findViewById<View>(R.id.btn_login).setOnClickListener {
                    if (dialog!!.findViewById<CheckBox>(R.id.checkbox).isChecked) {
                        val name = dialog!!.findViewById<EditText>(R.id.account_input).text.toString()
                        val pwd = dialog!!.findViewById<EditText>(R.id.account_pwd).text.toString()
                        if (name == "test" && pwd == "testpwd") {
                            loginWithCloud(
                                "test", UserInfo(
                                    "abcd1234",
                                    "efgh5678",
                                    "test@mail.example",
                                    "test user",
                                    "",
                                    0,
                                    0,
                                    "",
                                    "",
                                    ""
                                )
                            )
                        } else {
                            Toast.makeText(this,"Wrong Account or password", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(this,R.string.privacy_policy_not_agreed, Toast.LENGTH_LONG).show()
                    }
                }
                dialog!!.show()
            }
        }
    }

    /**
     * Builds the "agree to privacy policy" sentence with a clickable link to PolicyActivity. It
     * also sets the dialog's dismiss listener, so every dialog passed in here closes the activity
     * when dismissed while canFinish is true.
     */
    private fun setupPrivacyText(dialog: Dialog) {

        val text = getString(R.string.privacy_policy_en)
        val fullText = getString(R.string.agree_privacy_policy, text)
        val builder = SpannableStringBuilder(fullText)
        val span: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                PolicyActivity.start(this@LoginActivity, 2)
            }
        }

        // The span covers the first place the policy name appears inside the formatted sentence.
        val start = fullText.indexOf(text)
        builder.setSpan(span, start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val view = dialog.findViewById<TextView>(R.id.checkbox_text)
        // If setting the spanned text or the movement method throws, the whole TextView becomes
        // the link instead.
        try {
            view.text = builder
            view.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: Exception) {
            view.setOnClickListener {
                PolicyActivity.start(this@LoginActivity, 2)
            }
        }

        dialog.setOnDismissListener {
            if (canFinish) {
                EventBus.getDefault().post(UserLoginEvent(null))

                log("finish 3")
                finish()
            }
        }
    }

    /**
     * Ends a successful login. If flag 3 is set and the user has no profile picture, the profile
     * dialog is shown instead and the activity finishes when it closes. In that branch
     * UserManager.login is not called here.
     */
    private fun completeLogin(b: UserInfo) {
        // Must come before the dismiss below, or the dismiss listener would post a null login
        // event and finish early.
        canFinish = false;
        dialog?.dismiss()

        if (loginFlag == 3 &&
                (b.profilePic == null || b.profilePic.isBlank())){
            showInfoDialog(b)
            return
        }

        UserManager(this).login(b, loginFlag)
        log("finish 1")
        finish()
    }

    /**
     * Used for flag 3, both from onCreate for an already stored user and from completeLogin.
     * Closing it always finishes the activity.
     */
    private fun showInfoDialog(b: UserInfo) {
        val infoDialog = ProfileDialog(this, b, 3, fromSource)
        infoDialog.setOnDismissListener {
            log("finish 2")
            finish()
        }
        infoDialog.show()
    }

    /**
     * Asks the Play in-app review API for a review flow. If the request fails, it opens the store
     * page for this package's id instead.
     */
    private fun requestReview() {
        log("rateUs")
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task: Task<ReviewInfo?> ->
            log("rateUs -> " + task.isSuccessful)
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo!!)
                flow.addOnCompleteListener {
                    log("rateUs -> complete")
                }
            } else {
                //fall back to the store page
                WebsiteUtil.start(this, "https://play.google.com/store/apps/details?id=" + packageName)
            }
        }
    }

    /**
     * Looks up the user's "Users" record and keeps a progress dialog open until the lookup ends.
     * The platform string picks the match field: "ARIS-Email" matches email, "ARIS-Phone" matches
     * phone, and anything else matches platformId.
     */
    private fun loginWithCloud(platform: String?, b: UserInfo) {
        Analytics.logAction(this,"llogin", "login")
        log("signing in to Aris")

        val progressDialog = ProgressDialog.show(this,
                getString(R.string.loading), getString(R.string.please_wait))

        val query = LeanCloudQuery()
        query.setName("Users")

        val needReplace: Boolean

        val filteredQuery = if ("ARIS-Email" == platform) {
            // Only the email platform sets needReplace. With it, a missing or unreadable record
            // ends in a login-failed toast and finish rather than a sign-up.
            needReplace = true
            query.equalTo("email", b.email)
        } else if ("ARIS-Phone" == platform) {
            needReplace = false
            query.equalTo("phone", b.phoneNumber)
        } else {
            needReplace = false
            query.equalTo("platformId", b.platformId)
        }

        filteredQuery.find(object : IFoundCallback {
            override fun found(list: List<ISObject>?) {
                Analytics.logAction(this@LoginActivity,"llogin", "succeed")
                // Both an empty result and a record that cannot be converted to UserInfo lead to
                // the same choice, failing for email or signing up otherwise.
                if (list == null || list.isEmpty()) {

                    if (needReplace){
                        Toast.makeText(this@LoginActivity, R.string.login_failed, Toast.LENGTH_LONG).show()
                        progressDialog.dismiss()
                        log("finish 5")
                        finish()
                    } else {
                        log("account not found, sigining up")
                        signUp(progressDialog, b)
                    }
                    return

                }

                // Only the first match is used, even if several records share the field value.
                val account = list[0]
                val info = ProfileConverter.Converter.toUserInfo(account)
                if (info != null) {
                    // The server's points go to AppPrefs.addPoints, and its return value is
                    // written back into info. The log line shows server, old local and new totals
                    // side by side.
                    val points = info.getPoints(this@LoginActivity)
                    val p = AppPrefs(this@LoginActivity)
                    val localP = p.getPoints()
                    val newP = p.addPoints(points)
                    info.putPoints(this@LoginActivity, newP)
                    log("account found, id: ${info.id}. server: ${points}, local: ${localP}, new: ${newP}. json: ${info.points}")
                    // Runs in parallel with the VIP handling below. handleLoggedInUser does not
                    // wait for the themes save.
                    uploadAppliedThemes(account)
                    handleLoggedInUser(info)
                    progressDialog.dismiss()
                } else {
                    //sign up if null
                    if (needReplace) {
                        Toast.makeText(this@LoginActivity, R.string.login_failed, Toast.LENGTH_LONG).show()
                        progressDialog.dismiss()
                        log("finish 4")
                        finish()
                    } else{
                        log("account is null, signing up")
                        signUp(progressDialog, b)
                    }
                }
            }

            // The progress dialog is dismissed, and any exception from the toast or the dismiss is
            // swallowed. No retry or finish happens, so the activity stays on the login dialog.
            override fun onFailed(e: String?) {
                Analytics.logAction(this@LoginActivity,"llogin", "error3")
                try {
                    Toast.makeText(this@LoginActivity, e, Toast.LENGTH_LONG).show()
                    progressDialog.dismiss()
                } catch (e1: Exception) {
                }
            }
        })
    }

    /**
     * Creates a new "Users" record from the provider's UserInfo. The platform is always stored as
     * "Google" and isVIP is taken from local prefs. The invitation code is set on b first, so the
     * same code is saved and passed on to completeLogin.
     */
    private fun signUp(dialog: Dialog, b: UserInfo) {
        b.invitationCode = createInvitationCode()
        val p = AppPrefs(this)
        val o = LeanCloudObject()
        o.setName("Users")
        o.put("platformId", b.platformId)
        o.put("platform", "Google")
        o.put("language", b.language)
        o.put("location", b.location)
        o.put("name", b.nickName)
        o.put("isVIP", p.isPremiumVip())
        o.put("email", b.email)
        o.put("profile", b.profilePic)
        o.put("points", b.points)
        o.put("phone", b.phoneNumber)
        o.put("invitationCode", b.invitationCode)

        o.save(SignUpCallback(dialog, this, b));

    }

    /**
     * Merges the server's applied-theme ids with local ones, for example server "a;b;" and local
     * "b;c" become "a;b;c;". Empty pieces and repeats are dropped. The local config is only
     * overwritten after the server save succeeds.
     */
    private fun uploadAppliedThemes(account: ISObject) {
        log("updateAppliedThemes")
        val configs = InternalConfigs(this)

        val serverThemes = account.getString("appliedThemes").orEmpty().split(";")
        val str = (serverThemes + configs.getAppliedThemesIds().split(";"))
            .filter { it.isNotEmpty() }.distinct().joinToString("") { "$it;" }

        account.put("appliedThemes", str)

        account.save(object : ISucceedCallback{
            override fun onFail(msg: String?) {
                log("failed: $msg")

            }

            override fun onSucceed(key: String?) {
                log("succeed")
                configs.setAppliedThemesIds(str)
            }
        })
    }

    /**
     * Works out VIP status between server and device. A server VIP sets the local flag, posts
     * PremiumFlags(true) and shows the welcome dialog, which completes login when closed. A local
     * VIP with a non-VIP server record pushes isVIP=true to the record with id b.id. The login
     * completes whether that save succeeds or fails.
     */
    private fun handleLoggedInUser(b: UserInfo) {
        val p = AppPrefs(this)

        if (b.isVIPPremium) {
            log("this dude is VIP! Welcome back!")

            p.setPremiumVip(true)
            EventBus.getDefault().post(PremiumFlags(true))

            showWelcomeDialog(b)

        } else  {

            if (p.isPremiumVip()) {
                log("not VIP, but local is vip, update")
                val saasObject = SaasFactory.getObject(this, "Users")
                saasObject.setObjectId(b.id)
                saasObject.put("isVIP", true)
                saasObject.save(object : ISucceedCallback {
                    override fun onFail(msg: String) {
                        log("isVIP changed failed")
                        completeLogin(b)
                    }
                    override fun onSucceed(key: String) {
                        log("isVIP changed to true")
                        completeLogin(b)
                    }
                })
            } else {
                log("not VIP, local not vip")
                completeLogin(b)
            }

        }
    }

    /**
     * Runs from onCreate when a stored user with an id exists, while the login dialog is already
     * showing. A found record goes through handleLoggedInUser, which can dismiss that dialog and
     * finish. A missing record only dismisses the progress dialog, despite the log text.
     */
    private fun checkPremium(accountId: String) {
        log("checking premium")

        val progressDialog = ProgressDialog.show(this,
                getString(R.string.loading), getString(R.string.please_wait))

        val query = LeanCloudQuery()
        query.setName("Users")
        query.equalTo("objectId", accountId).find(object : IFoundCallback {
            override fun found(list: MutableList<ISObject>?) {
                if (list == null || list.isEmpty()) {
                    log("account not found, sigining up")
                    progressDialog.dismiss()
                    return
                }

                val account = list[0]
                val info = ProfileConverter.Converter.toUserInfo(account)
                if (info != null) {
                    log("account found, id: ${info.id}")
                    handleLoggedInUser(info)
                    progressDialog.dismiss()
                } else {
                    log("account is null, signing up")
                    progressDialog.dismiss()
                }
            }

            override fun onFailed(msg: String?) {
                Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_LONG).show()
                progressDialog.dismiss()
            }
        })

    }

    /**
     * Turns off canFinish and closes the login dialog before showing a welcome dialog. Both
     * variants call completeLogin when dismissed. The local val dialog shadows the field, so the
     * field still points at the old login dialog.
     */
    private fun showWelcomeDialog(b: UserInfo) {
        canFinish = false
        dialog?.dismiss()
        // The review variant adds a rate-us button that starts requestReview, and logs a
        // VIP_Redeemed event each time it is shown.
        if (b.go_review) {
            Analytics.logAction(this,"go_review", "show")
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_welcome_go_review)
            dialog.findViewById<TextView>(R.id.go_premium_title).setText(R.string.welcome_back_vip_privilege_title)
            dialog.setOnDismissListener { completeLogin(b) }
            dialog.show()

            dialog.findViewById<View>(R.id.btn_rate_us).setOnClickListener{
                Analytics.logAction(this,"go_review", "click")
                requestReview()
            }

            Analytics.logEvent(this, "VIP_Redeemed")
        } else {
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_welcome_back)
            dialog.setOnDismissListener { completeLogin(b) }
            dialog.show()

            dialog.findViewById<View>(R.id.btn_dismiss)
                    .setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * Forwarded so the login provider can read the result of any screen it launched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginProvider.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this)

        // A missing intent or extra leaves both values at 0.
        loginFlag = intent?.getIntExtra("flag", 0) ?: 0
        fromSource = intent?.getIntExtra("from", 0) ?: 0

        userManager = UserManager(this)

        // Must run before showLoginDialog, because that can call loginProvider.login() at once. A
        // successful provider result with a null UserInfo is ignored.
        loginProvider.init(this, object : AbsLogin.OnLoginResultListener {
            override fun onFailed() {
                Toast.makeText(this@LoginActivity, R.string.login_failed, Toast.LENGTH_LONG).show()
            }

            override fun onSucceed(type: String?, b: UserInfo?, token: String?) {
                log("login succeed from 3rd platform")
                if (b != null) {
                    loginWithCloud(type, b)
                }
            }

        })

        // Flag 3 with a stored user skips login and goes straight to the profile dialog. For other
        // flags, the premium check and the login dialog start together.
        if (loginFlag == 3) {
            val profile = UserManager(this).user
            if (profile != null)
                showInfoDialog(profile)
            else
                showLoginDialog()
        } else {
            val user = userManager!!.user
            if (user != null && !user.id.isNullOrEmpty()) {
                checkPremium(user.id)
            }
            showLoginDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loginProvider.destroy()
    }

    /**
     * Starts LoginActivity with the given flag. The "from" extra is always 0 here.
     */
    class LoginStarter
    {
        fun start(activity: Context, flag: Int = 0) {
            activity.startActivity(
                Intent(activity, LoginActivity::class.java)
                    .putExtra("flag", flag).putExtra("from", 0)
            )
        }
    }

    companion object {
        @JvmField
        val starter = LoginStarter()

        /**
         * Static-style entry point that delegates to the shared starter.
         */
        fun start(context: Context, flag: Int = 0) = starter.start(context, flag)
    }

    /**
     * Handles the result of the sign-up save. The progress dialog is dismissed in every case. Only
     * a non-null object id is stored as the user's id and completes the login. A null id shows
     * "error:2" and leaves the activity open.
     */
    class SignUpCallback(val dialog: Dialog, val activity: LoginActivity, val info: UserInfo) : ISucceedCallback {

        override fun onFail(msg: String?) {
            dialog.dismiss()
            Toast.makeText(activity, msg ?: "error:1", Toast.LENGTH_LONG).show()
        }

        override fun onSucceed(objectId: String?) {
            if (objectId != null) {
                info.id = objectId
                activity.log("sign up succeed: ${objectId}")
                activity.completeLogin(info)
            } else {
                Toast.makeText(activity, "error:2", Toast.LENGTH_LONG).show()
            }
            dialog.dismiss()
        }
    }
}
