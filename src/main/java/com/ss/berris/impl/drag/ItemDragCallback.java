/*
 * An ItemTouchHelper callback that hands each drag phase to the adapter: start when a row is
 * picked up, moving on each swap, dragging on each drawn frame, end when the row is let go. It
 * keeps no state of its own; the adapter owns the rows and their order.
 */
package com.ss.berris.impl.drag;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

/**
 * Lets the rows of a BaseItemDraggableAdapter be dragged to a new place and tells the adapter of
 * each step. The adapter starts the drag itself, so long press here is off; rows are not swiped.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter<?, ?> adapter;

    public ItemDragCallback(BaseItemDraggableAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions are allowed, so a row can move in a grid as well as a list; swipe
        // flags are 0, matching isItemViewSwipeEnabled.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // On release the state turns idle and viewHolder is null, so this check also keeps null
        // away from the adapter.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) adapter.onItemDragStart(viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemDragMoving(source, target);
        // Returning true reports every move as done to ItemTouchHelper, whatever the adapter did
        // with it.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) adapter.onItemDragging(viewHolder, dX, dY, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView also runs when a drag is cancelled, so onItemDragEnd pairs with
        // onItemDragStart.
        adapter.onItemDragEnd(viewHolder);
    }
}
