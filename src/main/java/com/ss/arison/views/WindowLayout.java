/*
 * A RelativeLayout whose children can be dragged freely through a ViewDragHelper. addView gives
 * each child a sequential id and records its left and top margins. While a child is dragged, each
 * new position is stored under its id, and onLayout moves children back to their stored positions
 * after the normal RelativeLayout pass, so a relayout doesn't snap dragged children back. Touches
 * pass through the drag helper both when intercepting and when handling.
 */
package com.ss.arison.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import com.ss.aris.open.util.Logger;

import androidx.core.view.MotionEventCompat;

public class WindowLayout extends RelativeLayout {
    private ViewDragHelper dragHelper;
    private int nextId = 0;
    private SparseArray<Integer[]> positions = new SparseArray<>();
    private SparseArray<Integer[]> margins = new SparseArray<>();

    public WindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                Logger.d("WindowLayout", "tryCaptureView@" + view.getId());
                view.bringToFront();
                return true;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Neither axis is clamped, so a child can be dragged partly or fully outside the
                // layout.
                return top;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The loop only logs the child's index and changes nothing.
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View childAt = getChildAt(i);
                    if (child == childAt) {
                        Logger.d("WindowLayout", "horizontal@" + i + "->" + left);
                    }
                }
                return left;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // left and top are the child's new position within this layout, stored by id for
                // onLayout.
                Integer[] ds = new Integer[]{left, top};
                positions.put(changedView.getId(), ds);
            }
        });
    }


    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Ids count up from 0 in insertion order and replace any id the child had, since positions
        // and margins are keyed by them.
        child.setId(nextId);
        super.addView(child, params);

        Logger.d("WindowLayout", "addView@" + nextId + ": " + child.getLeft());

        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) params;
            // Margins are recorded only when the params carry them.
            margins.put(nextId, new Integer[]{p.leftMargin, p.topMargin});
        }

        nextId++;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The drag helper decides whether to take the gesture from the children.
        boolean b = dragHelper.shouldInterceptTouchEvent(ev);
        Logger.d("WindowLayout", "onInterceptTouchEvent -> " + b);

        return b;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout places children by their rules first; stored drag positions then override
        // that placement.
        super.onLayout(changed, l, t, r, b);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Integer[] p = positions.get(child.getId());
            if (p != null) {
                Logger.d("WindowLayout", "onLayout@" + i + "->" + p[0] + "," + p[1]);
                Integer[] mar = margins.get(child.getId());
                // For example, a child laid out at left 10, right 110 with left margin 10 and
                // stored left 50: the offset moves it to 60..160, setLeft(50) widens it to 110,
                // and right becomes 50 + 110 - 10 = 150, restoring the 100 px width.
                child.offsetLeftAndRight(p[0]);
                child.offsetTopAndBottom(p[1]);
                child.setLeft(p[0]);
                child.setRight(p[0] + child.getWidth() - mar[0]);
                child.setTop(p[1]);
                child.setBottom(p[1] + child.getHeight() - mar[1]);
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d("WindowLayout", "onTouchEvent@" + event.getAction());
        // Every event goes to the drag helper so it can track and move a captured child.
        dragHelper.processTouchEvent(event);
        // On ACTION_DOWN (masked action 0) a touch counts as handled only when a child lies under it, so
        // touches on empty space pass through.
        return MotionEventCompat.getActionMasked(event) != 0 || dragHelper.findTopChildUnder((int) (event.getX()), (int) event.getY()) != null;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Margins and nextId are kept, so children added later get ids past the old ones.
        positions.clear();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // Drops the stored position so that id is no longer restored in onLayout.
        positions.remove(view.getId());
    }

    public void setFocuseEventCallback(FocusEventCallback callback) {

    }

    interface FocusEventCallback {

    }
}
