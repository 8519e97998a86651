/*
 * Anything whose text colour can be set from an int colour value.
 */
package com.ss.berris;

public interface TextColorable {
    void setTextColor(int color);
}
