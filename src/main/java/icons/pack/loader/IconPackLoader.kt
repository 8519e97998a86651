package icons.pack.loader

import android.content.Context
import android.content.Intent
import android.os.Handler
import indi.shinado.piping.addons.icons.IIconPack

/**
 * Finds the icon packs installed on the device: apps that answer a launcher's icon-theme intent.
 * then runs later on the main thread, as a loader's answer comes (the settings list is built by then).
 */
class IconPackLoader {

    private val packs = ArrayList<IIconPack>()

    fun load(context: Context, then: () -> Unit) {
        // Each load starts over, so a pack uninstalled since the last call drops out.
        packs.clear()
        // The set lists an app that answers several actions only once, in the order it was first
        // found.
        val names = LinkedHashSet<String>()
        for (action in arrayOf("org.adw.launcher.THEMES", "com.gau.go.launcherex.theme", "com.novalauncher.THEME")) {
            context.packageManager.queryIntentActivities(Intent(action), 0).mapTo(names) { it.activityInfo.packageName }
        }
        val handler = Handler(context.mainLooper)
        names.mapTo(packs) { DefaultIconPack(context, it, handler) }
        // then is posted rather than called, so it runs after load returns, even when load runs on
        // the main thread.
        handler.post(then)
    }

    fun getIconPacks(): List<IIconPack> = packs
}
