/*
 * Stand-in for MultiPicker (com.kbeanie.multipicker, not served by any registry here): picks an
 * image from the device with the system's content chooser. pickImage() gives the Intent for the
 * caller to start; pick() starts it for result with request code 3111. The result handed to
 * submit() is copied into the app's cache and reported by the path of that copy.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class ImagePicker {
    private static final int PICK_IMAGE_DEVICE = 3111;

    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** Nothing but the path is reported, so there is no metadata to make. */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** Nothing but the path is reported, so there are no thumbnails to make. */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    public Intent pickImage() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    public void pick() {
        activity.startActivityForResult(pickImage(), PICK_IMAGE_DEVICE);
    }

    /** Takes the chooser's result Intent and reports the image to the callback. */
    public void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callback.onError("No image picked");
            return;
        }
        if ("file".equals(uri.getScheme())) {
            callback.onImagesChosen(Collections.singletonList(new ChosenImage(uri.getPath())));
            return;
        }
        // Unlike MultiPicker, which copies on a background thread, this stub copies on the
        // caller's thread before calling back.
        File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            callback.onError(e.getMessage());
            return;
        }
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(copy.getAbsolutePath())));
    }
}
