/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity, not
 * served by any registry here): a row of a BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The view type, which picks the row's layout. */
    int getItemType();
}
