package com.ss.berris.impl

import android.content.Context
import com.ss.common.ImageApplication
import indi.shinado.piping.account.UserManager

/**
 * Build-wide switches and names of this app build.
 */
object AdClassNames {

    /** Suffix of the app-specific remote parameters ("<key>_<suffix>"): the last part of the package name. */
    @JvmStatic
    fun getConfigSuffix(context: Context): String = context.packageName.substringAfterLast('.')

    /** Whether a user is signed in on this device. */
    @JvmStatic
    fun isSignedIn(): Boolean = UserManager(ImageApplication.getInstance()).user != null
}
