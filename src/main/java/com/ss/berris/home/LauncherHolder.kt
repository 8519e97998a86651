package com.ss.berris.home

import android.content.Context

/** Names the launcher Home hosts: the app's own console launcher. */
class LauncherHolder(private val context: Context) {

    class LauncherIntent(val pluginPackage: String, val pluginClass: String)

    /**
     * The launcher class lives inside this app, so the host package is always the app's own.
     */
    fun launcherIntent() = LauncherIntent(context.packageName, "com.ss.arison.a3is.A3isLauncher")
}
