/*
 * Stand-in for QuickSideBar (com.bigkoo.quicksidebar, not served by any registry here): the
 * bubble beside the side bar that shows the letter being touched, at its height.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QuickSideBarTipsView extends View {
    private final Paint bubble = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letter = "";
    private float y;

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble.setColor(0xCC000000);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(28 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows letter centred at height y (of the side bar, which shares this view's top). */
    public void setText(String letter, int position, float y) {
        this.letter = letter;
        this.y = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = text.getTextSize();
        float cy = Math.max(r, Math.min(getHeight() - r, y));
        canvas.drawCircle(getWidth() - r, cy, r, bubble);
        canvas.drawText(letter, getWidth() - r, cy - (text.descent() + text.ascent()) / 2, text);
    }
}
