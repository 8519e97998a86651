package core.ui.bitmap

import android.graphics.Bitmap
import lib.ui.utils.BitmapUtils

/** A width x height copy of bitmap, scaled to cover it and cut around the centre. */
fun resizeAndCrop(bitmap: Bitmap, width: Int, height: Int): Bitmap = BitmapUtils.crop(bitmap, width, height, 0.5f, 0.5f, 0)
