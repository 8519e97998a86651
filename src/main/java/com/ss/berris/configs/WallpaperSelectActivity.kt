/*
 * Lets the user set the launcher wallpaper from a color picker, the system wallpaper chooser, or
 * an image file. StartupCompat decides which of the two source dialogs is shown. A chosen color or
 * file URI is saved through AppPrefs under the app's package name and posted on EventBus as a
 * StringHolder. The file route runs in order: storage permission request, permission result,
 * ImagePicker, then the callback. The open hooks let subclasses react to color previews and picker
 * dismissal.
 */
package com.ss.berris.configs

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.aris.launcher.red2.R
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.aris.open.console.functionality.ISelectWallpaper
import com.ss.arison.model.StringHolder
import com.ss.berris.analytics.Analytics
import com.ss.berris.home.BaseHome
import com.ss.berris.home.HomeContextWrapper
import com.ss.berris.impl.AppPrefs
import com.ss.common.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import promo.StartupCompat

open class WallpaperSelectActivity : BaseActivity(), ISelectWallpaper {

    /**
     * Ties the storage permission request to its result in onRequestPermissionsResult.
     */
    private val REQUEST_CODE = 1203

    /**
     * The lateinit fields are set in onCreate, so using them before that throws.
     */
    lateinit var settings: AppPrefs
    lateinit var imagePicker: ImagePicker
    lateinit var packageKey: String

    /**
     * Implements ISelectWallpaper by opening the source dialog.
     */
    override fun selectWallpaper() {
        showWallpaperDialog()
    }

    private fun showColorPicker() {

        // -1 is the picker's starting color when the saved wallpaper is missing or is not a
        // number, for example a file URI. Those cases throw and are silently caught.
        var color = -1

        try {
            val c = settings.getWallpaper(packageKey)!!.toInt()
            color = c
        } catch (e: Exception) {

        }

        // Any failure while building or showing the picker is logged and shown as a short toast.
        try
        {
            ColorPickerDialogBuilder.with(this)
                .initialColor(color)
                .setOnColorChangedListener { p -> onPreviewColor(p) }
                .setNegativeButton(R.string.cancel) { d, _ -> onColorCancel(d) }
                .setPositiveButton(R.string.ok) { d, p, _ -> onColorSelected(d, p) }
                .build()
                .also { onDialog ->
                    onDialog.show()
                    // The dismiss listener is attached after show and fires for cancel, OK and
                    // outside dismissal alike.
                    onDialog.setOnDismissListener { d -> onColorDialogDismissed(d) }
                }
        }
        catch (e : Exception)
        {
            e.printStackTrace()
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show()
        }

    }

    private fun onPreviewColor(color: Int) {
        onColorPreview(color)
    }

    private fun onColorCancel(d: DialogInterface) {
        d.dismiss()
    }

    /**
     * The color is saved and posted as a decimal string, while file wallpapers are URI strings.
     * Readers tell the two apart by the content.
     */
    private fun onColorSelected(d: DialogInterface, color: Int) {
        settings.setWallpaper(packageKey, color.toString())
        EventBus.getDefault().post(StringHolder(color.toString()))
        d.dismiss()
    }

    private fun onColorDialogDismissed(d: DialogInterface) {
        onColorPickerDismissed()
    }

    /**
     * The result goes to onRequestPermissionsResult, which opens the image picker only if both
     * permissions are granted.
     */
    private fun requestStoragePermission() {
        var permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE)
    }

    /**
     * The system chooser sets the wallpaper itself, so nothing is saved or posted on this path.
     */
    private fun openSystemWallpaperChooser() {
        val intent = Intent(Intent.ACTION_SET_WALLPAPER)
        val chooser = Intent.createChooser(intent, "Select Wallpaper")
        startActivity(chooser)
    }

    /**
     * Both branches build the same dialog style. BaseHome gets a HomeContextWrapper context. The
     * ?. calls skip any button the inflated layout does not have.
     */
    private fun showWallpaperDialog() {
        if (StartupCompat.isEnabled()) {
            Analytics.logEvent(this, "wpp", "select")
            (if (this is BaseHome) AlertDialog.Builder(
                HomeContextWrapper(
                    this,
                    R.style.MGDialog
                )
            ) else AlertDialog.Builder(this, R.style.MGDialog))
                .setView(R.layout.dialog_choose_system_wallpaper)
                .show().also { dialog ->
                    dialog.findViewById<View>(R.id.btn_from_system)?.setOnClickListener { v ->
                        openSystemWallpaperChooser()
                        dialog.dismiss()
                    }

                    dialog.findViewById<View>(R.id.btn_from_plate)?.setOnClickListener { v ->
                        showColorPicker()
                        dialog.dismiss()
                    }

                    dialog.findViewById<View>(R.id.btn_dismiss)?.setOnClickListener { v ->
                        dialog.dismiss()
                    }
                }
        } else {
            (if (this is BaseHome) AlertDialog.Builder(
                HomeContextWrapper(
                    this,
                    R.style.MGDialog
                )
            ) else AlertDialog.Builder(this, R.style.MGDialog)).setView(R.layout.dialog_choose_wallpaper)
                .show().also { dialog ->
                    dialog.findViewById<View>(R.id.btn_from_file)?.setOnClickListener { v ->
                        requestStoragePermission()
                        dialog.dismiss()
                    }

                    dialog.findViewById<View>(R.id.btn_from_plate)?.setOnClickListener { v ->
                        showColorPicker()
                        dialog.dismiss()
                    }

                    dialog.findViewById<View>(R.id.btn_dismiss)?.setOnClickListener { v ->
                        dialog.dismiss()
                    }
                }
        }
    }

    private fun loadPickedImage() {
        imagePicker.setImagePickerCallback(object : ImagePickerCallback {
            override fun onError(error: String?) {

            }

            override fun onImagesChosen(chosenImages: List<ChosenImage>?) {

                // A null or empty result does nothing, and errors are ignored too.
                if (chosenImages == null || chosenImages.isEmpty())
                    return

                var path = chosenImages[0].originalPath

                if (path != null && path.isNotEmpty()) {

                    if (!path.contains("://")) {
                        path = "file://" + path
                    }

                    settings.setWallpaper(packageKey, path)
                    EventBus.getDefault().post(StringHolder(path))
                }

            }
        })

        // These flags are set again before each pick, matching the setup in onCreate.
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)
        imagePicker.pick()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with request code 3111 go to imagePicker.submit, which is expected to deliver
        // the images to the callback set in loadPickedImage.
        if (requestCode == 3111) {
            imagePicker.submit(data)
        }

    }

    /**
     * Prefs, the package key and the picker are set up here, before any dialog can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = AppPrefs(this)
        packageKey = packageName
        imagePicker = ImagePicker(this)
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) return
        // Both storage permissions must be granted. Any other result ends the flow with no message
        // to the user.
        if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            loadPickedImage()
        }
    }

    // Called when the color picker dialog is dismissed; subclasses may react.
    open fun onColorPickerDismissed() {}

    // Called while a color is being picked; subclasses may preview it.
    open fun onColorPreview(color: Int) {}
}
