/*
 * Action pipe that asks the context to pick a wallpaper when the context implements
 * ISelectWallpaper. Whether its icon is tinted depends on a package name read once from
 * RemoteConfig in the constructor.
 */
package com.ss.arison.multiple;

import android.content.Context;

import com.ss.aris.open.console.functionality.ISelectWallpaper;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.DrawableRes;
import com.ss.arison.StringResources;

import analytics.RemoteConfig;

public class WallpaperPipe extends SimpleActionPipe {

    private String wallpaperPackageName;

    public WallpaperPipe(int id) {
        super(id);
        RemoteConfig remoteConfig = new RemoteConfig();
        // Fetched at construction, so later config changes do not reach this instance.
        wallpaperPackageName = remoteConfig.getString(RemoteConfig.Companion.getWppAppPkgName());
    }

    @Override
    protected void doExecute(Pipe pipe, BasePipe.OutputCallback callback) {
        Context tmp = context;
        if (tmp instanceof ISelectWallpaper) {
            ((ISelectWallpaper) tmp).selectWallpaper();
        }
    }

    @Override
    public String getDisplayName() {
        return context.getString(StringResources.p_wallpaper);
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return DrawableRes.ic_p_wallpaper;
    }

    @Override
    public boolean shouldApplyColor() {
        // Color is applied only when no package name is configured; any non-empty value turns it
        // off.
        return wallpaperPackageName.isEmpty();
    }
}
