/*
 * Stand-in for QuadFlask colorpicker (com.flask.colorpicker, not served by any registry here): a
 * colour wheel (hue round the circle, saturation from the centre out); an optional lightness
 * slider and alpha slider complete the colour. Every change is reported to the listeners.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.ColorSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0, 0, 1};
    private int alpha = 255;
    private final List<OnColorChangedListener> listeners = new ArrayList<>();
    private AlphaSlider alphaSlider;
    private LightnessSlider lightnessSlider;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to the View constructor here, whereas QuadFlask's picker also
     * reads its own XML attributes, such as density, wheel type and slider settings.
     */
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        attach(slider, alpha / 255f);
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        attach(slider, hsv[2]);
    }

    private void attach(ColorSlider slider, float value) {
        if (slider == null) return;
        slider.setValue(value);
        slider.setColor(getSelectedColor());
        slider.setOnValueChanged(this::onChanged);
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    /** Shows color without reporting it. */
    public void setInitialColor(int color) {
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        attach(alphaSlider, alpha / 255f);
        attach(lightnessSlider, hsv[2]);
        invalidate();
    }

    private void onChanged() {
        if (alphaSlider != null) alpha = Math.round(alphaSlider.getValue() * 255);
        if (lightnessSlider != null) hsv[2] = lightnessSlider.getValue();
        int color = getSelectedColor();
        if (alphaSlider != null) alphaSlider.setColor(color);
        if (lightnessSlider != null) lightnessSlider.setColor(color);
        invalidate();
        for (OnColorChangedListener listener : listeners) listener.onColorChanged(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        if (r <= 0) return;
        Shader hue = new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
        Shader saturation = new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new ComposeShader(hue, saturation, PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(null);
        double angle = Math.toRadians(hsv[0]);
        float x = cx + (float) Math.cos(angle) * hsv[1] * r, y = cy + (float) Math.sin(angle) * hsv[1] * r;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(x, y, r / 12, paint);
    }

    /**
     * Any point of the wheel is taken here, with saturation capped at 1 beyond the rim, whereas
     * QuadFlask's picker snaps to the nearest of its drawn colour circles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
        onChanged();
        return true;
    }
}
