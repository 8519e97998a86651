/*
 * Pairs a text label with the ImageView that shows its icon.
 */
package com.ss.berris;

import android.widget.ImageView;

public interface IconHolder {
    String getLabel();

    ImageView getIconView();
}
