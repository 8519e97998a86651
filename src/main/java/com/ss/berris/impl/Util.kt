package com.ss.berris.impl

import android.os.Build

/**
 * isHWDevice is read once, when the object is first used; isProDevice is asked each time.
 */
object Util {

    /** Huawei devices open the settings page directly rather than the config dialog. */
    val isHWDevice = Build.MANUFACTURER.equals("HUAWEI", true)

    /** The paid build, which has every console. */
    val isProDevice get() = AdClassNames.isPro()

    /** The tag that sorts this build's reports: its language. */
    fun getDefaultFix() = AdClassNames.getLanguage()
}
