package com.ss.aris.open.icons;

import android.graphics.drawable.Drawable;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Replaces the icons of pipes by those of an icon pack; null keeps the pipe's own icon.
 */
public abstract class AbsIconPackManager {

    public abstract Drawable getIcon(Pipe pipe);
}
