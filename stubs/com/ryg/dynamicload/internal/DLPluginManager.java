/*
 * Stand-in for dynamic-load-apk: see com.ryg.dynamicload.DLPlugin. Loading an APK path gives a
 * package backed by the app's own class loader and resources, since plug-in code is built in.
 */
package com.ryg.dynamicload.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {
    private static DLPluginManager instance;

    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) instance = new DLPluginManager(context);
        return instance;
    }

    public DLPluginPackage loadApk(String path) {
        String packageName = context.getPackageName();
        DLPluginPackage pluginPackage = new DLPluginPackage(packageName, path,
                context.getClassLoader(), context.getResources());
        packages.put(packageName, pluginPackage);
        return pluginPackage;
    }

    public DLPluginPackage getPackage(String packageName) {
        DLPluginPackage pluginPackage = packages.get(packageName);
        // A package not loaded yet gives the app itself here, unlike dynamic-load-apk, which
        // returns null.
        return pluginPackage != null ? pluginPackage : loadApk(null);
    }
}
