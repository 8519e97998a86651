package indi.shinado.piping.addons.icons

import android.content.Context

/** One of the app's own icon styles, drawn with the drawable iconRes; stored by the drawable's name. */
class ArisIconPack(context: Context?, val iconRes: Int, override val title: String) : IIconPack {
    /**
     * This needs a non-null context. getResourceEntryName throws when iconRes is not a resource.
     */
    override val packageName = "aris." + context!!.resources.getResourceEntryName(iconRes)
}
