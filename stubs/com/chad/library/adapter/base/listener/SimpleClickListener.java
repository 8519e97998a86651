/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.listener, not
 * served by any registry here): added to a RecyclerView with addOnItemTouchListener, it reports
 * taps and long presses on the rows of its BaseQuickAdapter. A tap on a view registered with
 * BaseViewHolder.addOnClickListener is a child click. Touches still reach the rows' own views.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector detector;

    public abstract void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    /** The long press with its touch event; by default the plain onItemLongClick. */
    public void onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position, MotionEvent event) {
        onItemLongClick(adapter, view, position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    dispatch(event, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    dispatch(event, true);
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent event, boolean longPress) {
        View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (row == null) return;
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
        if (holder instanceof BaseViewHolder) {
            for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View child = row.findViewById(id);
                Rect rect = new Rect();
                if (child != null && child.isShown() && child.getGlobalVisibleRect(rect)
                        && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    // Here a long press on an id registered with addOnClickListener counts as a
                    // child long click; the library takes child long clicks only from ids
                    // registered with addOnLongClickListener.
                    if (longPress) onItemChildLongClick(adapter, child, position);
                    else onItemChildClick(adapter, child, position);
                    return;
                }
            }
        }
        if (longPress) onItemLongClick(adapter, row, position, event);
        else onItemClick(adapter, row, position);
    }
}
