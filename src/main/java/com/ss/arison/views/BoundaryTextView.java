/*
 * A TextView that strokes a rectangle around its full bounds after drawing its text. The stroke
 * color comes from the bColor attribute, green by default, and can be changed later with
 * setBoundaryColor. The stroke width is fixed at 1.5 dp.
 */
package com.ss.arison.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ss.arison.StyleableRes;

import indi.shinado.piping.utils.DisplayUtil;

public class BoundaryTextView extends AppCompatTextView {

    private Paint paint;
    private RectF bounds = new RectF();
    private float radius;

    public BoundaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // No default style attribute or resource; the TypedArray is recycled in finally even if
        // reading the color throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableRes.BoundaryView,
                0, 0);

        int color;

        try {
            color = a.getColor(StyleableRes.BoundaryView_bColor, Color.GREEN);
        } finally {
            a.recycle();
        }

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);

        // Radius 0 gives square corners; no member here changes it.
        radius = 0;

        paint.setStrokeWidth(DisplayUtil.dip2px(context, 1.5f));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn first, so the frame lies on top of it.
        super.onDraw(canvas);

        // Skips drawing when the stroke width is practically zero.
        if (Math.abs(paint.getStrokeWidth()) < 0.01f) return;

        bounds.left = 0;
        bounds.top = 0;
        // The stroke is centered on the path, so half of it lies beyond the view's edges.
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        canvas.drawRoundRect(bounds, radius, radius, paint);

    }

    public void setBoundaryColor(int color) {
        paint.setColor(color);
        // invalidate schedules a redraw in the new color.
        invalidate();
    }
}
