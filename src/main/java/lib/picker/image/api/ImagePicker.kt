package lib.picker.image.api

import android.app.Activity
import android.content.Intent
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import lib.picker.image.api.callbacks.ImagePickerListener
import com.kbeanie.multipicker.api.ImagePicker as MultiPicker

/**
 * Picks one picture from the device with MultiPicker. pickImage opens the chooser for result
 * (request code 3111); the activity hands the result to handleResult, and the listener hears the
 * picture. Cropping and the camera are not offered.
 */
class ImagePicker(activity: Activity) {

    private val picker = MultiPicker(activity)

    /**
     * Accepted and ignored, since cropping is not offered.
     */
    fun setAllowCrop(allow: Boolean) {}

    /**
     * Accepted and ignored, since the camera is not offered.
     */
    fun setShowCamera(show: Boolean) {}

    fun setListener(listener: ImagePickerListener) = picker.setImagePickerCallback(object : ImagePickerCallback {
        override fun onImagesChosen(images: List<ChosenImage>) = listener.onImagesChosen(images)

        override fun onError(message: String) = listener.onError(message)
    })

    /**
     * Unless the activity passes this request's result to handleResult, the listener never hears
     * anything.
     */
    fun pickImage() = picker.pick()

    fun handleResult(data: Intent?) = picker.submit(data)
}
