package com.ss.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A vertical line that grows up to a random height after a delay and, when asked, keeps moving
 * to new random heights.
 */
public class ProgressVerticalLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private float level = 0f;
    private boolean repeating;

    public ProgressVerticalLineView(Context context) {
        this(context, null);
    }

    public ProgressVerticalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Grows after the delay; with repeat it goes on to new heights. */
    public void startProgress(int delay, boolean repeat) {
        repeating = repeat;
        moveTo(delay, 0.3f + random.nextFloat() * 0.7f);
    }

    public void animateIn(int delay, boolean repeat) {
        startProgress(delay, repeat);
    }

    private void moveTo(int delay, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(level, to).setDuration(600);
        animator.setStartDelay(delay);
        animator.addUpdateListener(a -> {
            level = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (repeating && isAttachedToWindow()) moveTo(0, 0.3f + random.nextFloat() * 0.7f);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, getHeight() * (1 - level), getWidth(), getHeight(), paint);
    }
}
