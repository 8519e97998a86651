/*
 * A plain View that only strokes a rectangle around its bounds. Color and width come from the
 * bColor and bStroke attributes, red and 1.5 dp by default. setBoundaryColor can change the color
 * later, but no member changes the width.
 */
package com.ss.arison.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ss.arison.StyleableRes;

import indi.shinado.piping.utils.DisplayUtil;

public class BoundaryView extends View {

    private Paint paint;
    private RectF bounds = new RectF();
    private float radius;

    public BoundaryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableRes.BoundaryView,
                0, 0);

        int color;

        float width;

        try {
            color = a.getColor(StyleableRes.BoundaryView_bColor, Color.RED);
            // getDimension returns pixels already scaled for the display, so the attribute and the
            // fallback share one unit.
            width = a.getDimension(StyleableRes.BoundaryView_bStroke, DisplayUtil.dip2px(context, 1.5f));
        } finally {
            a.recycle();
        }

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);

        radius = 0;

        paint.setStrokeWidth(width);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A bStroke of 0 turns the frame off.
        if (Math.abs(paint.getStrokeWidth()) < 0.01f) return;

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        // With radius 0 the corners are square; half the centered stroke extends past the view's
        // edges.
        canvas.drawRoundRect(bounds, radius, radius, paint);

    }

    public void setBoundaryColor(int color) {
        paint.setColor(color);
        // Redraws with the new color.
        invalidate();
    }
}
