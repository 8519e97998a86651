/*
 * Stand-in for QuadFlask colorpicker (com.flask.colorpicker, not served by any registry here):
 * hears each colour a ColorPickerView moves to.
 */
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
