/*
 * A TextView that paints a filled, rounded frame behind its text plus an optional connector along
 * its left edge, chosen by setArrowType. Sizes are dp values converted once in the constructor.
 * onDraw recomputes the frame from the current width and height on every pass, draws the connector
 * and frame with one shared Paint, then lets the superclass draw the text on top.
 */
package com.ss.arison.result.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ss.aris.open.results.IResultTextView;

public class FutureTextView extends AppCompatTextView {

    private Paint paint = new Paint();
    private float inset;
    private RectF rect = new RectF();
    private IResultTextView.Type arrowType = IResultTextView.Type.NONE;
    private float strokeWidth;
    private float topInset;
    private float arrowLength;

    public FutureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(Color.parseColor("#5F8B98"));
        paint.setStyle(Paint.Style.FILL);

        // dpToPx adds 0.5 but keeps the float, so at density 2 inset is 2.5 px, strokeWidth 4.5 px
        // and topInset 8.5 px.
        inset = dpToPx(1);
        strokeWidth = dpToPx(2);
        topInset = dpToPx(4);
        // The connector's horizontal arm is as long as the gap above the frame, and the frame
        // starts to the right of that arm.
        arrowLength = topInset;
    }

    public void setArrowType(IResultTextView.Type arrowType) {
        this.arrowType = arrowType;
        // invalidate schedules onDraw so the new connector shape shows.
        invalidate();
    }

    private float dpToPx(float dp) {
        return (dp * getContext().getResources().getDisplayMetrics().density) + 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Frame edges are truncated to whole pixels: at density 2 left is (int)(8.5 + 2.5) = 11
        // and top is 11, while right stops 2 * inset short of the width.
        int left = (int) (arrowLength + inset);
        int top = (int) (topInset + inset);
        int right = (int) (getWidth() - 2 * inset);
        int bottom = (int) (getHeight() - inset);
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;

        switch (arrowType) {
            // All three cases draw an arm at half height (integer division); the vertical line
            // runs from there down for INPUT, from the top down to it for OUTPUT, and the full
            // height for BOTH. NONE draws no connector.
            case INPUT: {
                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(strokeWidth, getHeight() / 2, strokeWidth + arrowLength, getHeight() / 2, paint);
                canvas.drawLine(strokeWidth, getHeight() / 2, strokeWidth, getHeight(), paint);
                break;
            }
            case OUTPUT: {
                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(strokeWidth, getHeight() / 2, strokeWidth + arrowLength, getHeight() / 2, paint);
                canvas.drawLine(strokeWidth, 0, strokeWidth, getHeight() / 2, paint);
                break;
            }
            case BOTH: {
                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(strokeWidth, getHeight() / 2, strokeWidth + arrowLength, getHeight() / 2, paint);
                canvas.drawLine(strokeWidth, 0, strokeWidth, getHeight(), paint);
                break;
            }
        }

        // The style stays FILL, so the rounded rect is filled, not outlined, and super.onDraw
        // draws the text over it afterwards.
        paint.setStrokeWidth(inset);
        canvas.drawRoundRect(rect, inset, inset, paint);

        super.onDraw(canvas);
    }
}
