package com.ss.berris.impl

import android.content.Context

/**
 * Build-wide switches and names of this app build.
 */
object AdClassNames {

    /** Suffix of the app-specific remote parameters ("<key>_<suffix>"): the last part of the package name. */
    @JvmStatic
    fun getConfigSuffix(context: Context): String = context.packageName.substringAfterLast('.')
}
