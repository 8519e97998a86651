/*
 * Stand-in for QuadFlask colorpicker (com.flask.colorpicker, not served by any registry here):
 * a horizontal bar holding a value from 0 (left) to 1 (right), drawn as a gradient of the
 * picker's colour.
 */
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class ColorSlider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int color = Color.WHITE;
    private float value = 1;
    private Runnable onValueChanged;

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colours at the left and right ends for the picker's colour. */
    protected abstract int[] gradient();

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setOnValueChanged(Runnable onValueChanged) {
        this.onValueChanged = onValueChanged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setShader(new LinearGradient(0, 0, w, 0, gradient(), null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, h / 4f, w, h * 3 / 4f, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        canvas.drawRect(value * w - 3, 0, value * w + 3, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        value = Math.max(0, Math.min(1, event.getX() / getWidth()));
        invalidate();
        if (onValueChanged != null) onValueChanged.run();
        return true;
    }
}
