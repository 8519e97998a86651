/*
 * Reports a default text size and accepts a new text size as an int.
 */
package com.ss.berris;

public interface TextSizeable {
    int getDefaultTextSize();

    void setTextSize(int textSize);
}
