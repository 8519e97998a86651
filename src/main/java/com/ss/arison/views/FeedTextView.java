/*
 * A TextView that, after drawing its text, draws a vertical bar 5 dp wide down its left edge in
 * the current text color. It also keeps a bounds rect that is resized to the view, less the stroke
 * width, on each layout.
 */
package com.ss.arison.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import indi.shinado.piping.utils.DisplayUtil;

public class FeedTextView extends AppCompatTextView {

    private Paint paint = new Paint();
    private float strokeWidth;
    private RectF bounds = new RectF(0, 0, 0, 0);

    public FeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokeWidth = DisplayUtil.dip2px(getContext(), 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStrokeWidth(strokeWidth);
        // The color is read on every draw, so the bar follows later text color changes.
        paint.setColor(getCurrentTextColor());
        paint.setStyle(Paint.Style.STROKE);

        float x = 0;
        float y = 0;

        float stopX = 0;
        float stopY = getHeight();
        // The line is centered on x = 0, so half its width falls left of the view's edge.
        canvas.drawLine(x, y, stopX, stopY, paint);

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        bounds.right = getWidth() - strokeWidth;
        bounds.bottom = getHeight();

    }
}
