/*
 * Stand-in for AigeStudio WheelPicker (com.aigestudio.wheelpicker, not served by any registry
 * here): a vertical list of values with the current one in the middle; dragging scrolls it and
 * on release it settles on the nearest value and reports it as selected.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1;

    public interface OnWheelChangeListener {
        /** Scroll offset in pixels from the first value. */
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<?> data = new ArrayList<>();
    private OnWheelChangeListener listener;
    private int position;
    private float offset, downY;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * sp);
        itemHeight = 40 * sp;
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
        position = 0;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return position;
    }

    /** Shows the value at position without reporting it. */
    public void setSelectedItemPosition(int position) {
        this.position = Math.max(0, Math.min(data.size() - 1, position));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return position;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < data.size(); i++) {
            float y = centre + (i - position) * itemHeight + offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            paint.setColor(i == position ? Color.WHITE : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (listener != null) listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                if (listener != null) listener.onWheelScrolled((int) (position * itemHeight - offset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release settles at once on the nearest value, with no fling or animation, unlike
                // WheelPicker, which flings with the release speed before settling and reports a
                // scrolling state (2) while it does.
                setSelectedItemPosition(position - Math.round(offset / itemHeight));
                offset = 0;
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                    listener.onWheelSelected(position);
                }
                break;
        }
        invalidate();
        return true;
    }
}
