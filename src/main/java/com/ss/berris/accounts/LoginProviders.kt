package com.ss.berris.accounts

import indi.shinado.piping.account.AbsLogin
import indi.shinado.piping.account.UserInfo
import java.util.UUID

/** The ways to sign in. */
class LoginProviders {

    /**
     * Signs in with this device's own account: a platform id made on the first sign-in and kept on
     * the device. No sign-in service is asked, and the account carries no premium.
     */
    class DefaultLogin : AbsLogin() {

        override fun login() {
            // With no activity, the listener is never called, so the caller gets no result at all.
            val activity = activity ?: return
            val prefs = activity.getSharedPreferences("account", 0)
            val platformId = prefs.getString("platformId", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("platformId", it).apply() }
            listener?.onSucceed("device", UserInfo(platformId, "", "", ""), null)
        }
    }
}
