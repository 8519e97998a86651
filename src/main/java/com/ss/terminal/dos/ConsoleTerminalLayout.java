/*
 * Builds a console-style frame around its children. initViews adds three green labels: a counter
 * at top-left, a title at top-right and a status at bottom-right. onDraw then draws a one-dp
 * border through the middle of the first text row, leaving gaps where the labels sit. setColor and
 * setTypeface restyle all three labels and redraw.
 */
package com.ss.terminal.dos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ConsoleTerminalLayout extends RelativeLayout {

    private Paint strokePaint = new Paint();
    private int padding;
    private TextView counterText;
    private TextView statusText;
    private TextView titleText;

    public ConsoleTerminalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // A ViewGroup skips onDraw unless this is cleared, so without it no border would appear.
        setWillNotDraw(false);
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(1, getContext()));
        padding = DensityUtils.dpToPx(12, getContext());
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        counterText = new TextView(getContext());
        counterText.setTextSize(12);
        LayoutParams counterLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        counterText.setText("[ 14/14 ]");
        counterText.setTextColor(Color.parseColor("#00FF00"));
        // The left margin equals padding, which lines up with the gap that onDraw leaves in the
        // top edge for this label.
        counterLp.setMargins(padding, 0, 0, 0);
        addView(counterText, counterLp);

        titleText = new TextView(getContext());
        titleText.setTextSize(12);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(ALIGN_PARENT_RIGHT, -1);
        titleText.setText("[ CONSOLE ]");
        titleText.setTextColor(Color.parseColor("#00FF00"));
        titleLp.setMargins(0, 0, padding, 0);
        addView(titleText, titleLp);

        statusText = new TextView(getContext());
        statusText.setTextSize(12);
        LayoutParams statusLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusLp.addRule(ALIGN_PARENT_BOTTOM, -1);
        statusLp.addRule(ALIGN_PARENT_RIGHT, -1);
        statusText.setText("[ a/r/i/r ]");
        statusText.setTextColor(Color.parseColor("#00FF00"));
        statusLp.setMargins(0, 0, padding, 0);
        addView(statusText, statusLp);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // A near-zero stroke width draws nothing, so drawing stops early.
        if(Math.abs(strokePaint.getStrokeWidth())< 0.01f){
            return;
        }
        // Each vertical edge is inset by the stroke width so the line stays inside the view rather
        // than being cut at its edge.
        int strokeSize = (int) strokePaint.getStrokeWidth();
        int rightSide = getWidth() - strokeSize;
        // The horizontal edges run at half the counter's height, so the border passes through the
        // middle of the labels. The bottom edge sits the same distance up from the bottom.
        int vCenter = counterText.getHeight() / 2;
        canvas.drawLine(strokeSize, vCenter, padding, vCenter, strokePaint);
        // The top edge is drawn in three segments: before the counter, between the counter and the
        // title, and after the title. This leaves each label on an open stretch of the line.
        canvas.drawLine(padding + counterText.getWidth(), vCenter, getWidth() - titleText.getWidth() - padding, vCenter, strokePaint);
        canvas.drawLine(getWidth() - padding, vCenter, rightSide, vCenter, strokePaint);
        canvas.drawLine(rightSide, vCenter, rightSide, getHeight() - vCenter, strokePaint);
        canvas.drawLine(rightSide, getHeight() - vCenter, getWidth() - padding, getHeight() - vCenter, strokePaint);
        // The bottom edge breaks only for the status label at the right. It runs from just left of
        // that label to the left edge.
        canvas.drawLine(getWidth() - padding - statusText.getWidth(), getHeight() - vCenter, strokeSize, getHeight() - vCenter, strokePaint);
        canvas.drawLine(strokeSize, getHeight() - vCenter, strokeSize, vCenter, strokePaint);
    }

    /**
     * This colors the text and the border, so both keep the same color.
     */
    public void setColor(int color) {
        counterText.setTextColor(color);
        titleText.setTextColor(color);
        statusText.setTextColor(color);
        strokePaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface tf) {
        counterText.setTypeface(tf);
        titleText.setTypeface(tf);
        statusText.setTypeface(tf);
        invalidate();
    }
}
