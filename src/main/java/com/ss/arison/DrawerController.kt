package com.ss.arison

/** A launcher whose app drawer can be opened from code. */
interface DrawerController {

    /**
     * Opens the app drawer on request, without a gesture; the implementing launcher decides how it
     * is shown.
     */
    fun expandDrawer()
}
