package com.ss.common.share

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

/** Sends a share straight to one target app ("package;activity"); false when it cannot be opened. */
object ShareLauncher {

    fun launch(context: Context, target: String?, text: String, image: Bitmap?, withImage: Boolean): Boolean {
        if (target == null) return false
        val parts = target.split(";")
        val intent = Intent(Intent.ACTION_SEND)
        intent.component = ComponentName(parts[0], parts[1])
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"
        if (withImage && image != null) {
            val path = MediaStore.Images.Media.insertImage(context.contentResolver, image, "share", null)
            if (path != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
                intent.type = "image/*"
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        }
    }
}
