package com.ss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical bar with rounded ends, filled from the bottom by the progress (0-100).
 */
public class RadiusProgressLineView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF rect = new RectF();
    protected int barColor = Color.WHITE;
    protected int progress = 0;

    public RadiusProgressLineView(Context context) {
        this(context, null);
    }

    public RadiusProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(barColor);
        paint.setAlpha(50);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setAlpha(255);
        rect.set(0, getHeight() * (100 - progress) / 100f, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
