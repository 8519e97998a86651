/*
 * Stand-in for MultiPicker (com.kbeanie.multipicker, not served by any registry here): hears
 * the outcome of ImagePicker.submit.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
