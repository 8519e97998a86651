package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ss.aris.open.console.Console
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginController
import com.ss.common.WrapImageLoader

class ImagePlugin(context: Context, console: Console, group: ViewGroup, private val drawableUri: String) :
    PluginController(context, console, group) {

    lateinit var imageView: ImageView

    constructor(context: Context, console: Console, group: ViewGroup, drawable: Int) :
            this(context, console, group, "drawable://$drawable")

    private fun loadImage(uri: String) {
        if (uri.startsWith("drawable://")) {
            // "drawable://" carries either a resource id or a drawable name
            var id = 0
            try {
                id = uri.replace("drawable://", "").toInt()
            } catch (e: Exception) {
                id = resolveDrawableId(uri.replace("drawable://", ""))
            }

            imageView.setImageResource(id)
        } else {
            WrapImageLoader.getInstance().displayImage(uri, imageView)
        }
    }

    /**
     * getIdentifier returns 0 when no drawable has that name; -1 is returned only if the lookup
     * throws.
     */
    private fun resolveDrawableId(name: String): Int {
        return try {
            hostContext.resources.getIdentifier(
                name, "drawable", hostContext.packageName
            )
        } catch (e: Exception) {
            -1
        }
    }


    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(hostContext)
        // The cast requires the layout's root element to be an ImageView.
        imageView = inflater.inflate(LayoutRes.layout_image_plugin, parent, false) as ImageView

        loadImage(drawableUri)

        return imageView
    }
}
