package com.ss.berris.store

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The partial rewards of a tier, as icons: each point earned past the tier before unlocks two
 * more (shown whole); the others are dimmed.
 */
class RewardIconAdapter(private val current: Int, private val plans: ArrayList<GoPremiumFreeActivity.RewardIcon>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This is 32dp in pixels, for example 64 px at density 2.
        val size = (parent.resources.displayMetrics.density * 32).toInt()
        val image = ImageView(parent.context).apply { layoutParams = ViewGroup.MarginLayoutParams(size, size) }
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView as ImageView
        image.setImageResource(plans[position].imageRes)
        // Icons below (current + 1) * 2 are whole. Current 0 shows icons 0–1 whole; current 2
        // shows 0–5.
        image.alpha = if (position < (current + 1) * 2) 1f else 0.3f
    }

    override fun getItemCount() = plans.size
}
