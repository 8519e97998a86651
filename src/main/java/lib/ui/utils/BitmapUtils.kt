package lib.ui.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

object BitmapUtils {

    /**
     * A width x height copy of src: scaled to cover it, cut at x, y (the share of the overflow
     * left out on the left and top: 0 keeps the left/top edge, 0.5 centres), corners rounded by
     * radius pixels.
     */
    fun crop(src: Bitmap, width: Int, height: Int, x: Float, y: Float, radius: Int): Bitmap {
        // The larger factor makes the scaled source cover both sides. Fitting 100 x 200 into 50 x
        // 50 gives scale 0.5, a 50 x 100 image and 50 px of overflow in height.
        val scale = maxOf(width / src.width.toFloat(), height / src.height.toFloat())
        val matrix = Matrix().apply {
            setScale(scale, scale)
            // The overflow is negative, so y of 0.5 shifts the image by -25, centring it.
            postTranslate((width - src.width * scale) * x, (height - src.height * scale) * y)
        }
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // CLAMP repeats the border pixels into any gap at the edges.
        paint.shader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply { setLocalMatrix(matrix) }
        Canvas(out).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        return out
    }

    /** A copy of bottom with layer drawn over it where the layer says. */
    fun drawLayer(bottom: Bitmap, layer: BitmapLayer): Bitmap {
        // A mutable copy, so bottom itself is never drawn on.
        val out = bottom.copy(Bitmap.Config.ARGB_8888, true)
        val h = out.height * layer.height
        // The width follows from the height and the layer's aspect ratio. A bottom 1000 tall and a
        // height share of 0.1 give h 100, so a 50 x 200 layer gets w 25.
        val w = h * layer.bitmap.width / layer.bitmap.height
        val l = out.width * layer.left
        val t = out.height * layer.top
        Canvas(out).drawBitmap(layer.bitmap, null, RectF(l, t, l + w, t + h), Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }
}
