/*
 * Receives the chosen images or an error message, either possibly null.
 */
package lib.picker.image.api.callbacks

import com.kbeanie.multipicker.api.entity.ChosenImage

/** Hears what ImagePicker picked. */
interface ImagePickerListener {
    fun onImagesChosen(list: List<ChosenImage>?)

    fun onError(msg: String?)
}
