/*
 * Builds its view in code: an empty ThemeListAdapter goes into a three-column grid at once, and
 * the themes query fills it when find calls back. A tapped theme goes to ThemeConsumeHelper with
 * the premium flag read at tap time, and the host activity is finished when that helper calls
 * back.
 */
package com.ss.berris.themes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.berris.impl.AppPrefs
import com.ss.berris.market.ThemeListAdapter
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory

/** The theme store (TerminalActivity page 2): the store's themes, newest first; a tap applies one. */
class ThemeStore2Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ThemeListAdapter(mutableListOf())
        ThemesLoader.reportLoading(requireContext(), "store")
        // Sorted by updatedAt, newest first; a failed query leaves the grid empty and shows no
        // message.
        SaasFactory.getThemes(requireContext()).orderByDescending("updatedAt").find(object : IFoundCallback {
            override fun found(list: List<ISObject>) {
                // Only themes whose isNew is true are saved locally, then the adapter's whole list
                // is replaced.
                adapter.setNewData(list.map { Theme2(it) }.onEach { if (it.isNew) it.save() }.toMutableList())
            }

            override fun onFailed(message: String?) {}
        })
        return RecyclerView(requireContext()).apply {
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = adapter
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // activity?.finish() uses a safe call because the fragment may be detached by
                    // the time the helper calls back.
                    ThemeConsumeHelper(requireActivity(), AppPrefs(context).isPremiumVip())
                        .handleThemeClick(null, adapter.getItem(position) as Theme2, "store", false) { activity?.finish() }
                }
            })
        }
    }
}
