/*
 * Builds and publishes a theme from the current home setup: a screenshot picked from storage, the
 * current wallpaper, and a minimum app version computed from saved settings. One button drives the
 * flow and is rewired at each stage. It first asks for storage permissions, and a grant opens the
 * image picker. After an image is chosen, it compresses a capture of the preview layout. Once that
 * result loads, it halves, compresses and uploads the image, uploads the wallpaper if it is a
 * local file, then passes all the URLs to uploadTheme. The isTestServer extra, true when absent,
 * picks the server.
 */
package com.ss.berris.themes

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.aris.launcher.red2.R
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.impl.AppPrefs
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseActivity
import com.ss.common.base.ThemeUtils
import indi.shinado.piping.config.InternalConfigs
import lib.picker.image.api.ImagePicker
import lib.picker.image.api.callbacks.ImagePickerListener
import lib.ui.res.ResIds
import lib.ui.utils.BitmapUtils
import promo.StartupCompat

class UploadThemeActivity : BaseActivity() {

    private lateinit var presenter: ImagePicker
    private lateinit var themeHelper: ThemeUploader

    private var isTestServer = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results arrive under request 3111 and are handed back to the ImagePicker for its
        // listener.
        if (requestCode == 3111) {
            presenter.handleResult(data)
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this)
        setContentView(R.layout.fragment_upload_themes)

        val internalConfigs = InternalConfigs(this)
        // The minimum version starts at 340, or 342 when the side-folder setting differs from its
        // default. Each check below overwrites the value rather than taking a maximum, but the
        // values rise in order, so the last matching check wins. For example, a changed side
        // folder with widgetId 5 gives 342, then 438.
        var minVersion = if (internalConfigs.isSideFolderEnabled != resources.getBoolean(R.bool.df_isSideFolderEnabled)) 342 else 340

        val startups = internalConfigs.startUpItems
        if (startups.isNotEmpty()) {
            minVersion = 344
        }

        if (internalConfigs.resultView >= 3) {
            minVersion = 430
        }

        if (internalConfigs.consoleStyle >= 3) {
            minVersion = 436
        }

        if (internalConfigs.consoleIdeStyle >= 1) {
            minVersion = 438
        }

        if (internalConfigs.widgetId > 0) {
            minVersion = 438
        }

        if (internalConfigs.consoleWidgetId > 0) {
            minVersion = 552
        }

        // Startup flags only ever raise the value: 438 stays unless the flags return more.
        val minVersion2 = StartupCompat.getStartupFlags(this, startups)
        if (minVersion2 > minVersion) {
            minVersion = minVersion2
        }

        isTestServer = intent.getBooleanExtra("isTestServer", true)
        findViewById<TextView>(ResIds.titleTv).text = if (isTestServer) "TEST SERVER" else "PRODUCTION"
        findViewById<TextView>(ResIds.versionTv).text = "MIN VERSION: $minVersion"

        val appPrefs = AppPrefs(this)
        val homePkg = packageName
        val wallpaper = appPrefs.getWallpaper(homePkg)
        themeHelper = ThemeUploader(this, isTestServer, minVersion)

        // Only a local file wallpaper is shown in the two preview views, which are captured later
        // for upload.
        if (wallpaper != null && wallpaper.startsWith("file://")) {
            WrapImageLoader.getInstance().displayImage(wallpaper, findViewById<ImageView>(R.id.wallpaper))
            WrapImageLoader.getInstance().displayImage(wallpaper, findViewById<ImageView>(R.id.wallpaper_original))
        }

        presenter = ImagePicker(this)
        presenter.setAllowCrop(false)
        presenter.setShowCamera(false)
        presenter.setListener(object : ImagePickerListener {
            override fun onImagesChosen(list: List<ChosenImage>?) {
                if (list != null && !list.isEmpty()) {
                    var imgPath = list[0].originalPath
                    if (imgPath != null && imgPath.isNotEmpty()) {
                        imgPath = if (imgPath.contains("://")) imgPath else "file://$imgPath"
                        WrapImageLoader.getInstance().loadImage(imgPath, object : WrapImageLoader.OnImageLoadCallback {
                            override fun onImageLoaded(bitmap: Bitmap?) {
                                if (bitmap != null) {
                                    //check ratio. should be 1124 * 554
                                    val h = bitmap.height
                                    val w = bitmap.width

                                    // Compares height/width with the 1124:554 target, about 2.029.
                                    // A 1080×2400 image gives 2.222 − 2.029 ≈ 0.19, which is above
                                    // 0.06, so it goes through BitmapUtils.crop with 554 and 1124.
                                    // A 1080×1920 image gives about −0.25 and is shown uncropped,
                                    // as is any image wider than the target ratio.
                                    val diff = h.toFloat() / w.toFloat() - 1124f / 554f
                                    log("diff: $diff")
                                    Toast.makeText(this@UploadThemeActivity, "Ratio diff: $diff", Toast.LENGTH_LONG).show()
                                    val targetBitmap = if (diff > 0.06f)
                                        BitmapUtils.crop(bitmap, 554, 1124, 0f, 0f, 0)
                                    else
                                        bitmap
                                    findViewById<ImageView>(ResIds.screenshot).setImageBitmap(targetBitmap)
                                }

                            }

                            override fun onFailed() {

                            }
                        })

                        findViewById<TextView>(ResIds.btn_start).text = "COMPRESS IMAGE"
                        // Replaces the permission handler: the next press captures the preview
                        // group as drawn now and compresses it, and the callback receives the
                        // compressed image's URL.
                        findViewById<TextView>(ResIds.btn_start).setOnClickListener {

                            val bitmap = captureView(findViewById<RelativeLayout>(ResIds.screenshot_group))
                            themeHelper.compress(bitmap) { originalUrl ->

                                log("tinify: $originalUrl")

                                // Upload stays disabled until the compressed image loads into the
                                // phone view; if loading fails, the button stays disabled.
                                findViewById<TextView>(ResIds.btn_start).text = "UPLOAD"
                                findViewById<TextView>(ResIds.btn_start).isEnabled = false
                                findViewById<ImageView>(ResIds.screenshot).visibility = View.GONE

                                WrapImageLoader.getInstance().displayImage(originalUrl, findViewById<ImageView>(ResIds.phone), object : WrapImageLoader.OnImageLoadCallback {
                                    override fun onImageLoaded(bitmap: Bitmap?) {
                                        if (bitmap == null) {
                                            return
                                        }

                                        findViewById<TextView>(ResIds.text_image_compressed).visibility = View.VISIBLE
                                        findViewById<TextView>(ResIds.btn_start).isEnabled = true
                                        findViewById<TextView>(ResIds.btn_start).setOnClickListener {
                                            // The upload uses a half-size copy, so 1080×2400
                                            // becomes 540×1200, which is compressed again before
                                            // its URL is uploaded. The first compression's
                                            // originalUrl is still sent along with it.
                                            val bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true)
                                            themeHelper.compress(bitmap2) { tinyUrl ->

                                                themeHelper.uploadUrl(tinyUrl) { screenshotUrl ->

                                                    if (wallpaper != null && wallpaper.startsWith("file://")) {

                                                        // The checkbox picks which wallpaper preview is
                                                        // captured. The capture is uploaded as a JPEG under
                                                        // wpp/, named by the current time in milliseconds.
                                                        val target = findViewById<View>(
                                                                if (findViewById<CheckBox>(ResIds.cb_ues_original_wpp).isChecked) R.id.wallpaper_original else R.id.wallpaper)

                                                        val bitmap3 = captureView(target)
                                                        themeHelper.uploadFile(getString(R.string.theme_wallpaper_uploading), "wpp/" + System.currentTimeMillis() + ".jpg",
                                                                themeHelper.toBytes(bitmap3)) { wppUrl ->

                                                            themeHelper.uploadTheme(themeHelper.toCdnUrl(wppUrl), screenshotUrl, originalUrl)

                                                        }
                                                        // Leaving this callback here means the theme is
                                                        // uploaded once, from the wallpaper upload's
                                                        // callback, and not again with the path below.
                                                        return@uploadUrl
                                                    }

                                                    // A wallpaper that is not a local file, or no
                                                    // wallpaper at all, goes to toCdnUrl directly.
                                                    themeHelper.uploadTheme(themeHelper.toCdnUrl(wallpaper), screenshotUrl, originalUrl)
                                                }
                                            }
                                        }
                                    }

                                    override fun onFailed() {

                                    }
                                })


                            }
                        }

                    }
                }
            }

            override fun onError(s: String?) {

            }
        })

        // First stage: both storage permissions are requested under code 1028, and the picker
        // opens from onRequestPermissionsResult.
        findViewById<TextView>(ResIds.btn_start).setOnClickListener { v ->

            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1028)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any denied result clears granted, so the picker opens only when no requested permission
        // was refused under code 1028.
        var granted = true
        for (result in grantResults) {
            granted = granted and (result == PackageManager.PERMISSION_GRANTED)
        }

        if (granted && requestCode == 1028 && granted)
            presenter.pickImage()
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, so the view must already be
     * laid out; a zero width or height makes Bitmap.createBitmap throw.
     */
    fun captureView(view: View): Bitmap {
        val b = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        view.draw(c)
        return b
    }
}
