package com.ss.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the percent, over a faint full ring. The intro
 * animation (under its four names) fills it from empty after a delay.
 */
public class RingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int color = Color.WHITE;
    private float percent = 0;
    private float shown = 1f;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getPercent() {
        return (int) percent;
    }

    public void setPercent(int percent) {
        setPercent((float) percent);
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setThemeColor(int color) {
        this.color = color;
        invalidate();
    }

    /** Fills the ring from empty, 600 ms, after the delay. */
    public void play(int delay) {
        shown = 0f;
        invalidate();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        animator.setStartDelay(delay);
        animator.addUpdateListener(a -> {
            shown = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void playIntroAnimation(int delay) {
        play(delay);
    }

    public void playAnimation(int delay, boolean reverse) {
        play(delay);
    }

    public void animateIn(int delay) {
        play(delay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(color);
        paint.setAlpha(50);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setAlpha(255);
        canvas.drawArc(oval, -90, 360 * percent / 100f * shown, false, paint);
    }
}
