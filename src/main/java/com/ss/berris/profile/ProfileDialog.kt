/*
 * Dialog for setting a user's profile picture and nickname, in one of two layouts chosen by style.
 * With style 1 (name card), the Go button first picks an image and then dismisses, and every
 * dismissal saves the profile. Otherwise, Go checks the typed name and the picked picture before
 * saving. Saving builds a UserInfo from the existing user or from defaults. It then either logs in
 * and uploads a new record when there is no user, or updates the profile through UserManager.
 * Image picking asks for storage-read permission, launches a picker and stores the first chosen
 * path in pictureUrl.
 */
package com.ss.berris.profile

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aris.launcher.red2.R
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.berris.saas.LeanCloudObject
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager

class ProfileDialog(
        private val activity: BaseActivity,
        private val user: UserInfo?,
        private val mode: Int,
        private val style: Int
) : Dialog(activity, R.style.MGDialog) {
    /**
     * Set by show from the user and replaced by each picked image path; saveProfile reads it.
     */
    var pictureUrl: String? = null
    private var nickname: String? = null

    /**
     * Used in name-card mode only. It becomes true after the first successful pick, which switches
     * Go from picking to dismissing.
     */
    private var imagePicked = false
    private val userManager: UserManager

    private fun saveProfile() {
        val pic: String? = pictureUrl
        val name: String? = nickname

        // The id and email come from the existing user when present; otherwise the default
        // platform id and an empty email are used.
        val info = UserInfo(
                (user?.id) ?: UserInfo.DEFAULT_PLATFORM_ID,
                (user?.email) ?: "",
                name,
                pic
        )

        info.invitationCode = (user?.invitationCode) ?: TimestampIds.nowHex()
        info.isPremium = (user?.isPremium) ?: false
        info.isVIPPremium = (user?.isVIPPremium) ?: false

        // Without an existing user, this is a first-time profile: it is logged in and uploaded as
        // a new Users record. An existing user is only updated through UserManager.
        if (user == null) {
            info.invitationCode = TimestampIds.nowHex()
            userManager.login(info, 3)
            uploadProfile(info)
        } else {
            userManager.updateProfile(info)
        }
    }

    private fun uploadProfile(user: UserInfo) {
        LeanCloudObject().apply {
            setName("Users")
            put("platformId", user.platformId)
            put("platform", "Google")
            put("name", user.nickName)
            put("email", user.email)
            put("invitationCode", user.invitationCode)
            put("profile", user.profilePic)
            save(ProfileSaveCallback())
        }
    }

    /**
     * then runs only after an image is actually chosen. A denied permission, a cancelled picker,
     * an empty selection or a picker error leave pictureUrl and the view unchanged.
     */
    private fun pickImage(view: ImageView, then: () -> Unit = NoOpAction) = activity
            .let {
                it.askPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { granted, _ ->
                    if (!granted) {
                        return@askPermissions
                    }

                    // Inside also, `it` is the picker. In the launchForResult call below, `it` is
                    // still the activity.
                    val repickr = com.kbeanie.multipicker.api.ImagePicker(it).also {
                        it.setImagePickerCallback(object : ImagePickerCallback {
                            override fun onImagesChosen(list: List<ChosenImage>?) {
                                // Null and empty lists both return early, so index 0 below always
                                // exists.
                                if (list.orEmpty().isEmpty()) {
                                    return
                                }

                                list.orEmpty()[0].originalPath.apply {
                                    pictureUrl = this
                                    WrapImageLoader.getInstance().displayImage(this, view)
                                    then.invoke()
                                }
                            }

                            override fun onError(message: String?) {

                            }

                        })
                        it.shouldGenerateMetadata(false)
                        it.shouldGenerateThumbnails(false)
                    }

                    // On RESULT_OK, submit passes the returned data to the picker, which reports
                    // through the callback above.
                    it.launchForResult(repickr.pickImage()) { resultCode: Int, data: Intent? ->
                        if (resultCode == RESULT_OK && data != null) {
                            repickr.submit(data)
                        }
                    }
                }
            }

    private val isWithNameCard: Boolean
        get() = style == 1

    /**
     * super.show runs first. The views already exist because init set the content view. Listeners
     * are wired again on every show.
     */
    override fun show() {
        super.show()

        // Seeds the fields so an existing user keeps their picture and name without picking again.
        user?.apply {
            pictureUrl = profilePic
            nickname = nickName
        }

        if (!isWithNameCard) {
            findViewById<TextView>(R.id.set_profile_message).apply {
                // mode 3 with an existing user selects the share message; any other combination
                // uses the regular message.
                setText(if (mode == 3 && user != null) {
                    R.string.set_profile_message_share
                } else {
                    R.string.set_profile_message_regular
                })
            }

            findViewById<ImageView>(R.id.user_profile).let { userIcon ->
                val userName = findViewById<TextView>(R.id.user_name_input)

                user?.apply {
                    WrapImageLoader.getInstance().displayImage(profilePic, userIcon)
                    userName.text = nickName
                }

                userIcon.setOnClickListener {
                    pickImage(userIcon)
                }

                findViewById<View>(R.id.btn_go).setOnClickListener {
                    // The name is read at press time, so the typed text is saved rather than the
                    // seeded nickname.
                    nickname = findViewById<TextView>(R.id.user_name_input).text.toString()

                    // Both a picture and a name are required. For example, a new user who typed a
                    // name but never picked an image gets the toast, and the dialog stays open.
                    if ((pictureUrl.isNullOrEmpty() || nickname.isNullOrEmpty())) {
                        Toast.makeText(context, R.string.profile_not_set, Toast.LENGTH_LONG).show()
                    } else {
                        saveProfile()
                        dismiss()
                    }
                }
            }

            // profile name
        } else {
            // share name card
            findViewById<View>(R.id.btn_go).setOnClickListener {
                if (imagePicked) {
                    dismiss()
                } else {
                    // The first press picks an image. On success, the callback records the pick,
                    // relabels Go as share and shows the reselect button.
                    pickImage(findViewById<View>(R.id.profile) as ImageView) {
                        imagePicked = true
                        findViewById<TextView>(R.id.btn_go).setText(R.string.share)
                        findViewById<View>(R.id.btn_reselect).visibility = View.VISIBLE
                    }
                }
            }

            findViewById<View>(R.id.btn_reselect).setOnClickListener {
                // Reselecting replaces pictureUrl and the shown image but leaves imagePicked
                // unchanged.
                pickImage(findViewById<View>(R.id.profile) as ImageView)
            }

            // Any dismissal in this mode saves the profile, including Cancel and the Go press
            // after a pick.
            setOnDismissListener {
                saveProfile()
            }
        }

        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    /**
     * style selects the layout here, so the view ids looked up in show must exist in whichever
     * layout is chosen.
     */
    init {
        if (isWithNameCard) {
            setContentView(R.layout.dialog_set_profile_with_name_card)
        } else {
            setContentView(R.layout.dialog_set_profile)
        }

        userManager = UserManager(activity)
    }
}
