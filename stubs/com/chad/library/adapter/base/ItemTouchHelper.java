/*
 * Stand-in for the ItemTouchHelper the app imports from com.chad.library.adapter.base
 * (BaseRecyclerViewAdapterHelper, not served by any registry here): androidx's ItemTouchHelper.
 */
package com.chad.library.adapter.base;

public class ItemTouchHelper extends androidx.recyclerview.widget.ItemTouchHelper {
    public ItemTouchHelper(Callback callback) {
        super(callback);
    }
}
