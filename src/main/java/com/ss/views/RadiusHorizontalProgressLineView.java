package com.ss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A horizontal bar with rounded ends, filled from the left by the progress (0-100).
 */
public class RadiusHorizontalProgressLineView extends RadiusProgressLineView {

    public RadiusHorizontalProgressLineView(Context context) {
        this(context, null);
    }

    public RadiusHorizontalProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(barColor);
        paint.setAlpha(50);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setAlpha(255);
        rect.set(0, 0, getWidth() * progress / 100f, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
