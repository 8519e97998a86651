/*
 * Stand-in for QuickSideBar (com.bigkoo.quicksidebar, not served by any registry here): a
 * vertical strip of letters; touching or sliding over it reports the letter under the finger.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar starts with no letters, so it draws nothing and ignores touches until setLetters is
     * called; the library starts with its default A-to-Z list.
     */
    private List<String> letters = new ArrayList<>();
    private OnQuickSideBarTouchListener listener;
    private int choose = -1;

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout attributes are ignored here, so the text is always white at 12sp; the library
        // reads the text colours and sizes, including those of the chosen letter, from them.
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return letters.isEmpty() ? 0 : (float) getHeight() / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = 0; i < letters.size(); i++) {
            paint.setFakeBoldText(i == choose);
            canvas.drawText(letters.get(i), getWidth() / 2f, h * i + h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return false;
        int index = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / itemHeight())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) listener.onLetterTouching(false);
                break;
            default:
                if (index != choose) {
                    choose = index;
                    if (listener != null) listener.onLetterChanged(letters.get(index), index, itemHeight() * index + itemHeight() / 2);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) listener.onLetterTouching(true);
        }
        invalidate();
        return true;
    }
}
