package com.ss.berris.home

import android.content.res.Resources
import android.view.ContextThemeWrapper

/**
 * The theme comes from themeId, but resources always come from home.getBaseResources() rather
 * than from the base context.
 */
class HomeContextWrapper(private val home: BaseHome, themeId: Int): ContextThemeWrapper(home, themeId) {
    override fun getResources(): Resources = home.getBaseResources()
}
