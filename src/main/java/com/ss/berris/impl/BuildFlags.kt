package com.ss.berris.impl

/**
 * Switches fixed when the app is built. This is the plain store build: it asks for ratings, keeps
 * its purchases and trials locked, logs store views, and has no admin or theme-upload tools.
 */
object BuildFlags {

    /** True for builds that never ask the user to rate the app. */
    @JvmStatic
    fun noRating() = false

    /** True for builds sold with everything unlocked; the store build checks purchases instead. */
    @JvmStatic
    fun isUnlocked() = false

    /**
     * Store views are logged in this build.
     */
    @JvmStatic
    fun shouldLogStore() = true

    /** The maker's own build, with the theme upload entries in the settings. */
    @JvmStatic
    fun isAdmin() = false

    /**
     * This build has no theme upload entries.
     */
    @JvmStatic
    fun isThemeUploader() = false
}
