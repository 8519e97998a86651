package com.ss.berris.configs

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Uploads the current setup as a theme of the store: its screenshot, its wallpaper and its
 * record (table "Themes", or "TestThemes" for the test server). The store keeps its files on this
 * device, under files/store, addressed by file:// URLs.
 */
class ThemeUploader(private val activity: Activity, private val isTestServer: Boolean, private val minVersion: Int) {

    /**
     * Worked out again on each use, from filesDir.
     */
    private val dir get() = File(activity.filesDir, "store")

    /** The current setup as theme configs (JSON), with wpp as its wallpaper. */
    fun prepareXposedFiles(wpp: String?): String {
        val current = InternalConfigs(activity).currentTheme
        // With no current theme, the theme starts from {}. A malformed current theme throws
        // JSONException.
        val json = if (current.isNullOrEmpty()) JSONObject() else JSONObject(current)
        // Always sets "wallpaper", replacing any earlier value; null becomes "".
        return json.put("wallpaper", wpp ?: "").toString()
    }

    fun toBytes(bitmap: Bitmap): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()

    /** A compressed (JPEG) copy of the bitmap; then hears its URL. */
    fun compress(bitmap: Bitmap, then: (String) -> Unit) =
        uploadFile("", "tiny/${System.currentTimeMillis()}.jpg", toBytes(bitmap), then)

    /** Stores the file at url; then hears its URL in the store. */
    fun uploadUrl(url: String, then: (String) -> Unit) =
        uploadFile("", "screenshots/${System.currentTimeMillis()}.jpg", File(Uri.parse(url).path ?: url).readBytes(), then)

    /** Stores bytes under path (title, when given, is shown meanwhile); then hears its URL. */
    fun uploadFile(title: String, path: String, bytes: ByteArray, then: (String) -> Unit) {
        if (title.isNotEmpty()) Toast.makeText(activity, title, Toast.LENGTH_SHORT).show()
        val file = File(dir, path)
        // Makes any missing folders. writeBytes replaces a file that is already there.
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
        then("file://" + file.absolutePath)
    }

    /** The store has no CDN: a file is read from its own URL. */
    fun toCdnUrl(url: String?) = url ?: ""

    /** Saves the theme's record: the screen closes once it is in the store. */
    fun uploadTheme(wallpaper: String, screenshot: String, original: String) {
        val theme = SaasFactory.getObject(activity, if (isTestServer) "TestThemes" else "Themes")
        // Seconds rather than milliseconds, so the value fits in an Int.
        theme.put("cId", (System.currentTimeMillis() / 1000).toInt())
        theme.put("cPreview", screenshot)
        theme.put("cOriginal", original)
        theme.put("cConfigs", prepareXposedFiles(wallpaper))
        theme.put("cPackageName", activity.packageName)
        theme.put("cSubPackage", "")
        theme.put("minVersion", minVersion)
        theme.save(object : ISucceedCallback {
            override fun onSucceed(objectId: String?) {
                Toast.makeText(activity, "uploaded: $objectId", Toast.LENGTH_LONG).show()
                // The screen closes only on success. On failure it stays open so the upload can be
                // tried again.
                activity.finish()
            }

            override fun onFail(message: String?) {
                Toast.makeText(activity, "upload failed: $message", Toast.LENGTH_LONG).show()
            }
        })
    }
}
