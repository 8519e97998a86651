/*
 * Shows the alias pipes as a four-column grid of icon tiles, and tapping a tile starts that pipe.
 * onStart waits for the console to be ready before loadPipes fills the adapter from the alias
 * pipe's list. The list leaves out entries whose executable resolves to pipe id 101 and also drops
 * the default pipe. EventBus events then keep the grid in step: app additions and removals change
 * single items, and an applied icon pack clears and reloads everything. The themeColor field is
 * shared with the adapter's bind code, so setThemeColor stores it and then rebinds every row.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.icons.FolderItemLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.plugins.PluginController
import icon.pack.event.IconPackAppliedEvent
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent
import org.greenrobot.eventbus.Subscribe

class FolderPlugin(context: Context, console: Console, group: ViewGroup?) :
    PluginController(context, console, group) {
    private lateinit var recyclerView: RecyclerView
    private var themeColor = Color.WHITE
    /**
     * Binds each tile from its Pipe. The label font comes from the console, which must be an
     * AdvanceConsole for the cast to succeed.
     */
    private val folderAdapter: BaseQuickAdapter<Pipe, BaseViewHolder> =
        object : BaseQuickAdapter<Pipe, BaseViewHolder>(LayoutRes.item_folder_pipe) {
            override fun convert(helper: BaseViewHolder, item: Pipe) {
                val itemView = helper.itemView as FolderItemLayout
                val basePipe = item.basePipe
                item.displayIcon(itemView, themeColor)
                itemView.labelView.text = item.displayName
                itemView.labelView.typeface = (console as AdvanceConsole).typeface
                itemView.labelView.setTextColor(themeColor)
            }
        }

    override fun onStart() {
        super.onStart()
        console.waitUntilReady {
            loadPipes()
        }
    }

    override fun createView(parent: ViewGroup): View {
        val root =
            LayoutInflater.from(hostContext).inflate(LayoutRes.layout_plugin_folder, parent, false)
        recyclerView = root.findViewById(IdRes.recyclerView)
        recyclerView.adapter = folderAdapter
        recyclerView.layoutManager = GridLayoutManager(hostContext, 4)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            // A null item is ignored instead of started.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item: Pipe? = folderAdapter.getItem(position)
                item?.startExecution()
            }

        })
        return root
    }

    override fun getStepTag(): String {
        return "sys/user/folder"
    }

    override fun setThemeColor(color: Int) {
        super.setThemeColor(color)
        // Only the title bar takes the colour directly. The tiles pick it up when they are rebound
        // after themeColor is set.
        view.findViewById<View>(IdRes.title_bar).setBackgroundColor(color)
        themeColor = color
        folderAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onAppAddEvent(event: OnAppAddEvent) {
        // Events that carry no pipe change nothing.
        event.pipe?.let {
            folderAdapter.addData(it)
        }
    }

    @Subscribe
    fun onAppRemoveEvent(event: OnAppRemoveEvent) {
        event.pipe?.let {
            folderAdapter.remove(it)
        }
    }

    @Subscribe
    fun onIconPackAppliedEvent(event: IconPackAppliedEvent) {
        // Clearing first drops tiles drawn with the old icons. If loadPipes then finds no pipe
        // manager or alias pipe, the grid stays empty.
        folderAdapter.clear()
        loadPipes()
    }

    private fun loadPipes() {
        // If the pipe manager or the alias pipe is missing, nothing is set and the adapter keeps
        // its current data.
        val pipeManager = console.pipeManager
        pipeManager?.let {
            (it.getBasePipeById(AliasPipe.ID) as AliasPipe?)?.let {
                // A copy: the tiles themselves stay as they are, and the adapter's later adds do
                // not reach the alias pipe's own list.
                val all = it.all.toMutableList()
                // An explicit iterator allows removal while walking the list. An entry whose
                // executable converts to null is kept.
                val iterator = all.iterator()
                while (iterator.hasNext()) {
                    val pipe = ScriptExecutor.convert(pipeManager, iterator.next().executable)
                    if (pipe != null && pipe.id == 101) {
                        iterator.remove()
                    }
                }
                //remove default pipe
                all.remove(it.defaultPipe)
                folderAdapter.setNewData(all)
            }
        }
    }
}
