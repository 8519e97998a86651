/*
 * Builds one multi-line report and hands it to the callback at once. It covers the app's package
 * name and version, the Android release and SDK level, and the device maker, model and first
 * supported ABI. It also gives the screen size and density and whether developer options are on.
 */
package com.ss.arison.pipes.developer;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/** Outputs what a developer wants to know of the app and the device. */
public class DeveloperPipe extends SimpleActionPipe {

    public DeveloperPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "developer";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        String version;
        // A failed package lookup does not stop the report; the version then reads "unknown".
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            version = "unknown";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The global setting is read with a default of 0, so a missing value counts as off.
        boolean devOptions = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        callback.onOutput("app: " + context.getPackageName() + " " + version
                + "\nandroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")"
                + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ")"
                + "\nabi: " + Build.SUPPORTED_ABIS[0]
                + "\nscreen: " + metrics.widthPixels + "x" + metrics.heightPixels + ", " + metrics.densityDpi + " dpi"
                + "\ndeveloper options: " + (devOptions ? "on" : "off"));
    }
}
