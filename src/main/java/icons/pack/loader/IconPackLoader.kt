package icons.pack.loader

import android.content.Context
import android.content.Intent
import android.os.Handler
import indi.shinado.piping.addons.icons.IIconPack

/** Finds the icon packs installed on the device: apps that answer a launcher's icon-theme intent. */
class IconPackLoader {

    private val packs = ArrayList<IIconPack>()

    fun load(context: Context, then: () -> Unit) {
        packs.clear()
        val names = LinkedHashSet<String>()
        for (action in arrayOf("org.adw.launcher.THEMES", "com.gau.go.launcherex.theme", "com.novalauncher.THEME")) {
            context.packageManager.queryIntentActivities(Intent(action), 0).mapTo(names) { it.activityInfo.packageName }
        }
        names.mapTo(packs) { DefaultIconPack(context, it, Handler(context.mainLooper)) }
        then()
    }

    fun getIconPacks(): List<IIconPack> = packs
}
