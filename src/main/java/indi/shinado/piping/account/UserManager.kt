package indi.shinado.piping.account

import android.content.Context
import com.google.gson.Gson
import com.ss.common.Logger
import org.greenrobot.eventbus.EventBus

/**
 * The signed-in user, kept in this device's preferences. Signing in stores the user as it comes
 * and posts UserLoginEvent; nothing here changes premium.
 */
class UserManager(context: Context) {

    private val prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE)

    /**
     * The user is parsed anew on each read, so changes to the returned object are lost unless they
     * are saved.
     */
    val user: UserInfo?
        get() = prefs.getString("user", null)?.let { Gson().fromJson(it, UserInfo::class.java) }

    /** flag says where the sign-in came from (3: to share). */
    fun login(info: UserInfo, flag: Int) {
        Logger.d("UserManager", "login ${info.id} ($flag)")
        save(info)
        EventBus.getDefault().post(UserLoginEvent(info))
    }

    /** Takes the name and picture of info into the signed-in user (info itself if there is none). */
    fun updateProfile(info: UserInfo) {
        // With no signed-in user, info is saved as the user, and no UserLoginEvent is posted.
        val current = user ?: info
        current.nickName = info.nickName
        current.profilePic = info.profilePic
        save(current)
    }

    fun logout() {
        // Only the stored user is removed, and no event is posted.
        prefs.edit().remove("user").apply()
    }

    private fun save(info: UserInfo) {
        prefs.edit().putString("user", Gson().toJson(info)).apply()
    }
}
