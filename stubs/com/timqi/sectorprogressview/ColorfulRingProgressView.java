/*
 * Stand-in for SectorProgressView (com.timqi.sectorprogressview, not served by any registry
 * here): a ring whose arc, from the top clockwise, shows a percentage, drawn in a gradient from
 * the start colour to the end colour.
 */
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private int fgColorStart = Color.WHITE, fgColorEnd = Color.WHITE;

    /**
     * The view's own XML attributes are ignored here. The library view reads its colours, percent
     * and width from them.
     */
    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /** 0 to 100. */
    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void setFgColorStart(int color) {
        fgColorStart = color;
        invalidate();
    }

    public void setFgColorEnd(int color) {
        fgColorEnd = color;
        invalidate();
    }

    /** Draws the ring in this one colour. */
    public void setThemeColor(int color) {
        fgColorStart = color;
        fgColorEnd = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, fgColorStart, fgColorEnd));
        canvas.save();
        canvas.rotate(-90, getWidth() / 2f, getHeight() / 2f);
        canvas.drawArc(oval, 0, 360 * percent / 100, false, paint);
        canvas.restore();
    }
}
