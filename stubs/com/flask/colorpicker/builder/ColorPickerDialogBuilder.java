/*
 * Stand-in for QuadFlask colorpicker (com.flask.colorpicker, not served by any registry here):
 * builds an AlertDialog holding a ColorPickerView with a lightness slider (and an alpha slider
 * when asked).
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

public class ColorPickerDialogBuilder {
    private final Context context;
    private int initialColor = Color.WHITE;
    private boolean alphaSlider;
    private OnColorChangedListener onColorChangedListener;
    private int positiveTextId, negativeTextId;
    private ColorPickerClickListener positive;
    private DialogInterface.OnClickListener negative;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean showAlphaSlider) {
        alphaSlider = showAlphaSlider;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textId, ColorPickerClickListener listener) {
        positiveTextId = textId;
        positive = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        negativeTextId = textId;
        negative = listener;
        return this;
    }

    public AlertDialog build() {
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ColorPickerView picker = new ColorPickerView(context);
        layout.addView(picker, new LinearLayout.LayoutParams(-1, 240 * dp));
        LightnessSlider lightness = new LightnessSlider(context, null);
        layout.addView(lightness, new LinearLayout.LayoutParams(-1, 36 * dp));
        picker.setLightnessSlider(lightness);
        if (alphaSlider) {
            AlphaSlider alpha = new AlphaSlider(context, null);
            layout.addView(alpha, new LinearLayout.LayoutParams(-1, 36 * dp));
            picker.setAlphaSlider(alpha);
        }
        picker.setInitialColor(initialColor);
        if (onColorChangedListener != null) picker.addOnColorChangedListener(onColorChangedListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        // The colour array holds only the selected colour here, whereas in QuadFlask it is the
        // picker's array of preview colours.
        if (positive != null) builder.setPositiveButton(positiveTextId, (dialog, which) ->
                positive.onClick(dialog, picker.getSelectedColor(), new Integer[]{picker.getSelectedColor()}));
        if (negative != null) builder.setNegativeButton(negativeTextId, negative);
        return builder.create();
    }
}
