package indi.shinado.piping.pipes.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * App actions the system performs: uninstalling, showing an app's details.
 */
public final class AppManager {

    private AppManager() {
    }

    /** packageName may be given as an app's executable, "package,activity". */
    public static void uninstall(Context context, String packageName) {
        // Only the part before the first comma names the package. A bare package name passes
        // whole.
        start(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName.split(",")[0])));
    }

    public static void info(Context context, String packageName) {
        // Unlike uninstall, the name is used as is, with no comma split.
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    private static void start(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
