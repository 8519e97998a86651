package com.ss.berris

import android.widget.ImageView

/** A launcher that draws its own wallpaper; defaultWallpaper is "drawable://<id>". */
interface IWallpaper {

    /**
     * Non-null: every implementer must provide the view the wallpaper is drawn into.
     */
    val wallpaperView: ImageView

    val defaultWallpaper: String
}
