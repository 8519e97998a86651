package com.ss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grid of thin lines (8 x 8) inside a boundary.
 */
public class GridLineView extends View {

    private final Paint paint = new Paint();

    public GridLineView(Context context) {
        this(context, null);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(72, 255, 255, 255));
    }

    public void setBoundaryColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        for (int i = 0; i <= 8; i++) {
            canvas.drawLine(w * i / 8f, 0, w * i / 8f, h, paint);
            canvas.drawLine(0, h * i / 8f, w, h * i / 8f, paint);
        }
    }
}
