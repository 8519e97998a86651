package core.ui.bitmap

import android.graphics.Bitmap

/** Scales bitmap to cover width x height, keeping its aspect, and crops the middle. */
fun resizeAndCrop(bitmap: Bitmap, width: Int, height: Int): Bitmap {
    val scale = Math.max(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
    val scaled = Bitmap.createScaledBitmap(bitmap, Math.ceil(bitmap.width * scale.toDouble()).toInt(),
        Math.ceil(bitmap.height * scale.toDouble()).toInt(), true)
    return Bitmap.createBitmap(scaled, (scaled.width - width) / 2, (scaled.height - height) / 2, width, height)
}
