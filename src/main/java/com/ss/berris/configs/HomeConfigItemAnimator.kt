package com.ss.berris.configs

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** The quick config list's animator: the rows slide in themselves (HomeConfigAdapter), so changes do not cross-fade. */
class HomeConfigItemAnimator : DefaultItemAnimator() {
    init {
        // Change updates are not cross-faded.
        supportsChangeAnimations = false
    }

    /**
     * The holder is always reused, so a change redraws the same view in place rather than swapping
     * it.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean = true
}
