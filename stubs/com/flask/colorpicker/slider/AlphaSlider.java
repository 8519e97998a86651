/*
 * Stand-in for QuadFlask colorpicker (com.flask.colorpicker, not served by any registry here):
 * the slider for the opacity of the picked colour.
 */
package com.flask.colorpicker.slider;

import android.content.Context;
import android.util.AttributeSet;

public class AlphaSlider extends ColorSlider {
    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] gradient() {
        return new int[]{color & 0x00FFFFFF, color | 0xFF000000};
    }
}
