package lib.ui.utils

import android.graphics.Bitmap

/**
 * A bitmap to draw over another (BitmapUtils.drawLayer): its left and top edges and its height,
 * each as a share of the bottom bitmap's width or height; the width keeps its aspect ratio.
 */
class BitmapLayer(val bitmap: Bitmap, val left: Float, val top: Float, val height: Float)
