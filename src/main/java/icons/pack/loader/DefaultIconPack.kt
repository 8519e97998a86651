package icons.pack.loader

import android.content.Context
import android.os.Handler
import com.aris.launcher.red2.R
import indi.shinado.piping.addons.icons.IIconPack

/**
 * An icon pack installed as an app, by its package name; the empty name stands for the apps'
 * own icons ("Default").
 */
class DefaultIconPack(context: Context, override val packageName: String, handler: Handler) : IIconPack {
    /**
     * getApplicationInfo throws NameNotFoundException when the package is gone, so the constructor
     * fails for an uninstalled pack.
     */
    override val title: String = if (packageName.isEmpty()) context.getString(R.string.icon_pack_default)
    else context.packageManager.run { getApplicationLabel(getApplicationInfo(packageName, 0)).toString() }
}
