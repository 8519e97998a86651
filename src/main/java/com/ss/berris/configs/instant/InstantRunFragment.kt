/*
 * Lets the user arrange instant runs in two lists: a selected list that can be reordered by
 * dragging and starts with the default runs, and an unselected list of the remaining runs that
 * ends with an add tile. Tapping an unselected run moves it to the end of the selected list.
 * Deleting a selected run moves it to the top of the unselected list, so the add tile stays last.
 * Subclasses supply the runs and handle the add tile through the abstract methods. Rows whose host
 * has a stored default in the internal configs show a more button, and its menu clears that
 * default.
 */
package com.ss.berris.configs.instant

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.red2.R
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.ItemTouchHelper
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.ss.aris.open.pipes.pri.PRI
import com.ss.berris.impl.drag.ItemDragCallback
import com.ss.common.base.BaseFragment
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import java.io.UnsupportedEncodingException

abstract class InstantRunFragment: BaseFragment() {
    /**
     * Set in setupUnselectedList; the drag adapter's delete handler dereferences it with !!, so it
     * must exist before any delete click.
     */
    private var unselectedAdapter: BaseQuickAdapter<InstantEntityItem, BaseViewHolder>? = null
    /**
     * Subclasses can read it to get the selected runs in their dragged order; only this class
     * replaces it.
     */
    var selectedAdapter: BaseItemDraggableAdapter<InstantEntityItem, BaseViewHolder>? = null
        private set

    /**
     * Initialised in onViewCreated before either list is built, because the drag adapter reads it
     * while binding every row.
     */
    lateinit var configs: InternalConfigs

    /**
     * Declared as a nested class, so it reaches the fragment's private members through the
     * fragment it is given.
     */
    class InstantRunDragAdapter(list: List<InstantEntityItem>, private val fragment: InstantRunFragment)
        : BaseItemDraggableAdapter<InstantEntityItem, BaseViewHolder>(R.layout.item_config_instant_run, list){

        private fun onMoreClick(key:String, helper: BaseViewHolder, view: View){
            fragment.createMoreMenu(key, helper.itemView)
        }

        /**
         * Marks the run unselected, removes it from this list and inserts it at index 0 of the
         * unselected list, which keeps the add tile at the end.
         */
        private fun onDeleteClick(it: InstantEntityItem, view: View){
            it.unselect()
            remove(it)
            fragment.unselectedAdapter!!.addData(0, it)
        }

        override fun convert(helper: BaseViewHolder, it: InstantEntityItem) {
            helper.setText(R.id.title, it.title)
            helper.setText(R.id.type, it.typeName)

            val pri = PRI.parse(it.entity.executable)
            // per-host key of the stored default in the internal configs
            val k = "asDefault$" + ( if (pri != null) Uri.parse(pri.executable).host else "" )

            // The more button shows only while a default is stored under this key.
            helper.setVisible(R.id.btn_more, fragment.configs.getString(k, null) != null)
            helper.setOnClickListener(R.id.btn_more) { v -> onMoreClick(k, helper, v) }
            helper.setVisible(R.id.btn_delete, true)
            helper.setOnClickListener(R.id.btn_delete) { v -> onDeleteClick(it, v) }
        }
    }

    /**
     * Type 1 rows are runs, with drag and delete hidden because this list is tap-to-select; type 0
     * is the add tile and needs no binding.
     */
    inner class InstantRunItemAdapter(data: List<InstantEntityItem>): BaseMultiItemQuickAdapter<InstantEntityItem, BaseViewHolder>(data) {
        init {
            addItemType(1, R.layout.item_config_instant_run)
            addItemType(0, R.layout.item_config_instant_run_add)
        }

        override fun convert(helper: BaseViewHolder, item: InstantEntityItem) {
            when (item.viewType) {
                1 ->{
                    helper.setVisible(R.id.btn_drag, false)
                    helper.setVisible(R.id.btn_delete, false)
                    helper.setText(R.id.title, item.title)
                    helper.setText(R.id.type, item.typeName)
                }
            }
        }
    }

    /**
     * The subclass contract: loadDefaultRuns fills the selected list, loadInstantRuns fills the
     * unselected list, and onAddClicked handles the add tile.
     */
    @Throws(UnsupportedEncodingException::class)
    abstract fun loadInstantRuns(): MutableList<InstantEntity>

    abstract fun loadDefaultRuns(): List<InstantEntity>

    abstract fun onAddClicked()

    private fun setupSelectedList(view: View, list: List<InstantEntityItem>){
        view.findViewById<RecyclerView>(R.id.selected).apply{
            layoutManager = LinearLayoutManager(this@InstantRunFragment.context, RecyclerView.VERTICAL, false)

            selectedAdapter = InstantRunDragAdapter(list, this@InstantRunFragment)

            // The touch helper drives reordering through ItemDragCallback. Passing false to
            // enableDragItem means a drag starts only from the btn_drag handle, not from a long
            // press on the row.
            val callback = ItemDragCallback(selectedAdapter)
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(this)

            selectedAdapter!!.enableDragItem(touchHelper, R.id.btn_drag, false)
            // Only moves are logged, by title; drag start, end and dragging do nothing.
            selectedAdapter!!.setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
                    val item1 = selectedAdapter!!.getItem(from)!!
                    val item2 = selectedAdapter!!.getItem(to)!!

                    val msg= "from: " + item1.title + " to " + item2.title
                    logDebug(msg)
                }

                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {

                }

                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {

                }

                override fun onItemDragging(viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, isScrolling: Boolean) {

                }

            })

            adapter = selectedAdapter
        }
    }

    private fun setupUnselectedList(view: View, list: List<InstantEntityItem>){
        view.findViewById<RecyclerView>(R.id.unselected).apply {
            layoutManager = LinearLayoutManager(this@InstantRunFragment.context, RecyclerView.VERTICAL, false)

            unselectedAdapter = InstantRunItemAdapter(list)

            addOnItemTouchListener(object : OnItemClickListener(){
                // Tapping the add tile calls onAddClicked and leaves the tile in place. Tapping a
                // run marks it selected, appends it to the selected list and removes it from this
                // list by position.
                override fun onSimpleItemClick(dialog: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
                    unselectedAdapter!!.getItem(position)?.let { item ->
                        if(item.viewType == 0){
                            onAddClicked()
                        } else {
                            item.select()
                            selectedAdapter!!.addData(item)
                            unselectedAdapter!!.remove(position)
                        }
                    }
                }
            })

            adapter = unselectedAdapter
        }
    }

    /**
     * Anchored on the row's more button; any item in the menu clears the default stored under key.
     */
    private fun createMoreMenu(key: String, v: View): PopupMenu {
        val menu = PopupMenu(requireContext(), v.findViewById(R.id.btn_more))
        menu.menuInflater.inflate(R.menu.menu_instant_run_item, menu.menu)
        menu.setOnMenuItemClickListener {
            clearDefault(key, v, it)
        }
        menu.show()
        return menu
    }

    /**
     * Removes the stored default and hides that row's more button directly, without rebinding. It
     * returns false, so the menu click is not reported as consumed.
     */
    private fun clearDefault(key: String, v: View, item: MenuItem): Boolean {
        configs.set(key, null)
        v.findViewById<View>(R.id.btn_more).visibility = View.GONE
        return false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_config_instant_run, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the lists below, because binding the selected rows reads it.
        configs = InternalConfigs(requireContext(), requireContext().packageName)

        val defaultRuns = loadDefaultRuns()
        val runs = ArrayList<InstantEntity>()
        try {
            val instantRuns = loadInstantRuns()
            // Runs equal to a default, by InstantEntity's own equality, are removed so that
            // defaults are not repeated in the unselected list.
            instantRuns.removeAll(defaultRuns)
            runs.addAll(instantRuns)

            // Runs passed in the instantRuns argument are appended after the loaded runs, also
            // without the defaults.
            val args = arguments
            if(args != null && args.containsKey("instantRuns")) {
                val connect: ArrayList<InstantEntity> = args.getSerializable("instantRuns") as ArrayList<InstantEntity>
                connect.removeAll(defaultRuns)
                runs.addAll(connect)
            }
        }catch (e: UnsupportedEncodingException){
            e.printStackTrace()
        }

        val uiList = runs.toItems()
        // The add tile is appended last; building it from the bare 0 gives the view type 0 row
        // that calls onAddClicked.
        uiList.add(InstantEntityItem(0))
        // The unselected list is set up first so its adapter exists before any delete in the
        // selected list reaches it.
        setupUnselectedList(view, uiList)
        setupSelectedList(view, defaultRuns.toItems())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Wraps each entity in an item for the adapters and keeps the order; an empty input gives an
     * empty list.
     */
    private fun List<InstantEntity>.toItems(): MutableList<InstantEntityItem>{
        val items = ArrayList<InstantEntityItem>()
        forEach {
            items.add(InstantEntityItem(it))
        }
        return items
    }
}
