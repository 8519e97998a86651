package com.ss.aris.open.console.functionality;

/** A host that lets the user pick the wallpaper. */
public interface ISelectWallpaper {

    void selectWallpaper();
}
