package com.ss.berris.impl;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.common.Logger;

/**
 * A LinearLayoutManager that survives RecyclerView's "Inconsistency detected" crash, which comes
 * when the adapter's data changes without the matching notify call: that layout pass is skipped.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught, so other errors still crash. The rows stay
            // as they were until the next layout pass.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.d("WrapContentLinearLayoutManager", "inconsistency detected: " + e.getMessage());
        }
    }
}
