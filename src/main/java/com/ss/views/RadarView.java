package com.ss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar: rings and a sweeping line that turns while the scan runs.
 */
public class RadarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle = 0;
    private boolean scanning;

    private final Runnable sweep = new Runnable() {
        @Override
        public void run() {
            if (!scanning) return;
            angle = (angle + 6) % 360;
            invalidate();
            postDelayed(this, 30);
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startScan() {
        if (scanning) return;
        scanning = true;
        post(sweep);
    }

    public void stopScan() {
        scanning = false;
        removeCallbacks(sweep);
    }

    public void start() {
        startScan();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        for (int i = 1; i <= 3; i++) canvas.drawCircle(cx, cy, r * i / 3f, paint);
        double a = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), paint);
    }
}
