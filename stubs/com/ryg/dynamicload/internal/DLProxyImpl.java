/*
 * Stand-in for dynamic-load-apk: see com.ryg.dynamicload.DLPlugin. Creates the plug-in activity
 * named by the intent's "extra.class" and attaches it to the host activity.
 */
package com.ryg.dynamicload.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.ryg.dynamicload.DLPlugin;

public class DLProxyImpl {

    /** The host activity of a plug-in. */
    public interface DLProxy {
        void attach(DLPlugin remoteActivity, DLPluginManager pluginManager);

        DLPlugin getRemoteActivity();

        String getTargetPackageName();
    }

    private final Activity proxyActivity;
    private DLPluginPackage pluginPackage;
    private Resources.Theme theme;

    public DLProxyImpl(Activity proxyActivity) {
        this.proxyActivity = proxyActivity;
    }

    /** False when the plug-in class cannot be created. */
    public boolean onCreate(Intent intent) {
        // Unlike the library, whose onCreate returns nothing and falls back to the package's
        // default activity when no class is named, this stub gives false when the package or class
        // cannot be found or created.
        String packageName = intent.getStringExtra("extra.package");
        String className = intent.getStringExtra("extra.class");
        DLPluginManager manager = DLPluginManager.getInstance(proxyActivity);
        DLPluginPackage found = manager.getPackage(packageName);
        DLPlugin plugin;
        try {
            plugin = (DLPlugin) found.classLoader.loadClass(className).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        Resources.Theme hostTheme = proxyActivity.getTheme();
        pluginPackage = found;
        theme = found.resources.newTheme();
        theme.setTo(hostTheme);
        ((DLProxy) proxyActivity).attach(plugin, manager);
        plugin.attach(proxyActivity, found);
        Bundle extras = intent.getExtras();
        // The plug-in gets the intent's extras, or an empty bundle; the library passes it a fresh
        // bundle marked as launched from outside.
        plugin.onCreate(extras == null ? new Bundle() : extras);
        return true;
    }

    public ClassLoader getClassLoader() {
        return pluginPackage == null ? null : pluginPackage.classLoader;
    }

    public AssetManager getAssets() {
        return pluginPackage == null ? null : pluginPackage.assetManager;
    }

    public Resources getResources() {
        return pluginPackage == null ? null : pluginPackage.resources;
    }

    public Resources.Theme getTheme() {
        return theme;
    }
}
