/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base, not served by
 * any registry here): an adapter whose rows can be dragged to a new place. The rows start the
 * drag themselves (long press, or a touch on the toggle view); the ItemTouchHelper.Callback given
 * to the ItemTouchHelper reports the drag back through onItemDragStart / onItemDragMoving /
 * onItemDragging / onItemDragEnd.
 */
package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    private boolean dragOnLongPress;
    private OnItemDragListener onItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    /** Rows are dragged after a long press on the whole row. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        enableDragItem(itemTouchHelper, 0, true);
    }

    /** Rows are dragged by the toggle view: after a long press on it, or at once on touch. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        this.itemTouchHelper = itemTouchHelper;
        this.toggleViewId = toggleViewId;
        this.dragOnLongPress = dragOnLongPress;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    public boolean isItemDraggable() {
        return itemTouchHelper != null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (itemTouchHelper == null) return;
        View handle = toggleViewId == 0 ? holder.itemView : holder.getView(toggleViewId);
        if (handle == null) return;
        if (dragOnLongPress) {
            handle.setOnLongClickListener(v -> {
                itemTouchHelper.startDrag(holder);
                return true;
            });
        } else {
            handle.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) itemTouchHelper.startDrag(holder);
                return false;
            });
        }
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) onItemDragListener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
    }

    /** Moves the dragged row to the target's place; the listener hears of it before the move. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // There is no range check here; the library skips the swap when either position lies
        // outside the data.
        if (onItemDragListener != null) onItemDragListener.onItemDragMoving(source, from, target, to);
        for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        notifyItemMoved(from, to);
    }

    /** dX and dY are the row's offset from where the drag began. */
    public void onItemDragging(RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
        if (onItemDragListener != null) onItemDragListener.onItemDragging(viewHolder, dX, dY, isCurrentlyActive);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) onItemDragListener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
    }
}
