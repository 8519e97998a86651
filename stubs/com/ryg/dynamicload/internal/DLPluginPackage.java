/* Stand-in for dynamic-load-apk: see com.ryg.dynamicload.DLPlugin. A loaded plug-in package. */
package com.ryg.dynamicload.internal;

import android.content.res.AssetManager;
import android.content.res.Resources;

public class DLPluginPackage {
    public final String packageName;
    public final String path;
    public final ClassLoader classLoader;
    public final Resources resources;
    public final AssetManager assetManager;

    public DLPluginPackage(String packageName, String path, ClassLoader classLoader, Resources resources) {
        this.packageName = packageName;
        this.path = path;
        this.classLoader = classLoader;
        this.resources = resources;
        this.assetManager = resources.getAssets();
    }
}
