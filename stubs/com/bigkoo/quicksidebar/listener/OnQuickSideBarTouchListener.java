/*
 * Stand-in for QuickSideBar (com.bigkoo.quicksidebar, not served by any registry here): hears
 * the finger on a QuickSideBarView.
 */
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    /** The letter under the finger changed; y is the letter's centre in the bar. */
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
