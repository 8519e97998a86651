/*
 * Shows an agent card whose avatar picture can be replaced by tapping it. A tap asks the console
 * for storage read permission; once granted, an image picker is launched through the console's
 * result channel, and the returned intent is handed back to that same picker. The picker's
 * callback stores the chosen path under "agent_profile" through selector and shows it. createView
 * restores the stored path when the view is built, and onExtraApplied updates the avatar whenever
 * a posted JsonHolder carries that key.
 */
package com.ss.arison.plugins.imp

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.aris.open.console.Console
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.model.JsonHolder
import com.ss.arison.plugins.PluginController
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import org.greenrobot.eventbus.Subscribe

class AgentCardPlugin(context: Context, console: Console, group: ViewGroup) :
    PluginController(context, console, group) {

    private fun onAgentClick(view: View) {
        requestStoragePermission()
    }

    private fun requestStoragePermission() {
        console.requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { granted, show ->
            openImagePicker(granted, show)
        }
    }

    /**
     * Only acts when granted is true; when permission is refused, no picker is opened and the
     * avatar stays as it is.
     */
    private fun openImagePicker(
        granted: Boolean,
        show: Boolean
    ) {
        if (granted) {
            val imagePicker = ImagePicker(hostContext as Activity)
            imagePicker.setImagePickerCallback(object : ImagePickerCallback {
                override fun onError(message: String) {

                }

                // Only the first chosen image is used; a null or empty list leaves the avatar
                // unchanged.
                override fun onImagesChosen(mediaFiles: MutableList<out ChosenImage>?) {
                    if (mediaFiles == null || mediaFiles.isEmpty()) return
                    val url = mediaFiles[0].originalPath
                    Logger.d("set profile", url)
                    // remember the chosen picture for later launches
                    selector?.sendCommand("agent_profile", url)
                    WrapImageLoader.getInstance()
                        .displayImage(url, view.findViewById(IdRes.agent_profile))
                }
            })
            // Metadata and thumbnail generation are turned off, because the callback reads only
            // originalPath.
            imagePicker.shouldGenerateMetadata(false)
            imagePicker.shouldGenerateThumbnails(false)
            // The captured imagePicker is passed on so that the instance holding the callback is
            // the one that receives the returned intent.
            console.requestResult(imagePicker.pickImage()) { code, data -> onImagePicked(imagePicker, code, data) }
        }
    }

    /**
     * Only RESULT_OK with non-null data reaches submit; a cancelled or empty result ends here and
     * the callback never fires.
     */
    private fun onImagePicked(imagePicker: ImagePicker, code: Int, data: Intent?) {
        if (code == Activity.RESULT_OK) {
            if (data != null) {
                imagePicker.submit(data)
            }
        }
    }

    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(hostContext)
        val view = inflater.inflate(LayoutRes.layout_plugin_agent_card, parent, false)

        val avatar = view.findViewById<ImageView>(IdRes.agent_profile)
        // With no selector or no stored path the value is "", which skips loading and keeps the
        // layout's own image.
        val default = selector?.query("agent_profile") ?: ""
        if (default.isNotEmpty()) {
            WrapImageLoader.getInstance().displayImage(default, avatar)
        }

        avatar.setOnClickListener { v -> onAgentClick(v) }


        return view
    }

    /**
     * EventBus calls this for each posted JsonHolder; holders without "agent_profile" are ignored.
     */
    @Subscribe
    fun onExtraApplied(json: JsonHolder) {
        if (json.json.has("agent_profile")) {
            val img = json.json.getString("agent_profile")
            WrapImageLoader.getInstance().displayImage(img, view.findViewById(IdRes.agent_profile))
        }
    }
}
