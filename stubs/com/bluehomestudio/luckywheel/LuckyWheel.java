/*
 * Stand-in for LuckyWheel (com.bluehomestudio.luckywheel, not served by any registry here): a
 * wheel of coloured slices, each with its picture, and a pointer at the top. rotateWheelTo spins
 * it a few turns and stops with the given slice (0 = the first added) under the pointer.
 */
package com.bluehomestudio.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<WheelItem> items = new ArrayList<>();
    private OnLuckyWheelReachTheTarget listener;
    private float angle;

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        items.addAll(wheelItems);
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget listener) {
        this.listener = listener;
    }

    public void rotateWheelTo(int number) {
        float sweep = 360f / items.size();
        // Slice i spans [i * sweep, (i + 1) * sweep) clockwise from the top; its middle is brought
        // under the pointer.
        float target = 360f * 5 + (360f - (number + 0.5f) * sweep);
        ValueAnimator animator = ValueAnimator.ofFloat(angle % 360, target).setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onReachTarget();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = 360f / items.size();
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            WheelItem item = items.get(i);
            float start = -90 + i * sweep;
            paint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            if (item.bitmap != null) {
                double mid = Math.toRadians(start + sweep / 2);
                float x = cx + (float) Math.cos(mid) * r * 0.65f, y = cy + (float) Math.sin(mid) * r * 0.65f;
                float half = r / 6;
                canvas.drawBitmap(item.bitmap, null, new RectF(x - half, y - half, x + half, y + half), null);
            }
        }
        canvas.restore();
        Path pointer = new Path();
        pointer.moveTo(cx - r / 12, cy - r);
        pointer.lineTo(cx + r / 12, cy - r);
        pointer.lineTo(cx, cy - r + r / 6);
        pointer.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(pointer, paint);
    }
}
