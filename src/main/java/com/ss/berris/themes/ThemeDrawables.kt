package com.ss.berris.themes

import com.aris.launcher.red2.R

class ThemeDrawables {

    companion object {

        val DRAWABLES: Map<Int, Int>  = mapOf(
                160 to R.drawable.theme160,
                161 to R.drawable.theme161,
                162 to R.drawable.theme162,
                163 to R.drawable.theme163,
                164 to R.drawable.theme164,
                165 to R.drawable.theme165,
                166 to R.drawable.theme166,
                167 to R.drawable.theme167,
                168 to R.drawable.theme168,
                169 to R.drawable.theme169,
                170 to R.drawable.theme170)

        /**
         * themeId is ignored; the URI depends only on resId.
         */
        fun drawableUri(themeId: Int, resId: Int): String = "drawable://$resId"

        fun getDrawableResource(themeId: Int): Int {
            // An id outside the map returns 0 instead of a resource.
            return DRAWABLES[themeId] ?: 0
        }

        fun getThemeIds(): List<Int> {
            // mapOf keeps insertion order, so the list runs from 160 up to 170.
            return DRAWABLES.map { it.key }
        }
    }
}
