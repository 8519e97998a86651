/*
 * Stand-in for QuadFlask colorpicker (com.flask.colorpicker, not served by any registry here):
 * the positive button of a colour picker dialog, given the picked colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
