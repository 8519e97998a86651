/*
 * Shows a list of Pipe results in a RecyclerView found by the tag "selections", and picks its row
 * style and layout from the landscape flag and a stored display type. setup must run first: it
 * loads configs, fills colorMap from a remote JSON color list, creates the adapter, attaches drag
 * handling, sets the layout manager and loads a typeface. displayResult puts the chain of previous
 * pipes in front of the results before handing them to the adapter, which binds each row with a
 * connector type and an entry animation; a click runs the pipe through consoleHelper. Starting a
 * drag opens a popup menu for alias and app actions, which closes once the finger moves past a
 * touch slop. On drop, the new order of the moved range is written through ScriptEntity and
 * announced on EventBus.
 */
package com.ss.arison.result.horizontal

import analytics.RemoteConfig
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.ItemTouchHelper
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.ryg.dynamicload.internal.DLProxyImpl
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.IConsoleHelper
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.results.IResultTextView
import com.ss.aris.open.results.IResultView
import com.ss.aris.open.results.ResultColor
import com.ss.aris.open.util.Logger
import com.ss.arison.BoolRes
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.MenuRes
import com.ss.arison.StringResources
import com.ss.arison.StyleRes
import com.ss.berris.impl.AdClassNames
import com.ss.berris.impl.WrapContentLinearLayoutManager
import com.ss.berris.impl.drag.ItemDragCallback
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.core.AbsPipeManager
import indi.shinado.piping.pipes.core.PipeManager
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.manage.OnAppIndexChangeEvent
import indi.shinado.piping.pipes.impl.manage.ScriptEntity
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.system.AppManager
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.EventBus
import kotlin.math.pow
import kotlin.math.sqrt

class DefaultResultView: IResultView {

    /**
     * Set by setTextColor and passed to every row in convert; it stays 0 until a color is given.
     */
    private var textColor: Int = 0
    private var context: Context? = null
    private var configs: InternalConfigs? = null
    private var console: Console? = null
    private var consoleHelper: IConsoleHelper? = null
    private var recyclerView: RecyclerView? = null
    private var typeface: Typeface? = null
    private var adapter: ResultAdapter? = null
    /**
     * In portrait, chooses both the row view (createResultTextView) and the layout
     * (updateLayoutManager); values 0 to 4 are handled and anything else falls back to the basic
     * row in a linear layout.
     */
    private var resultViewType = 1
    /**
     * Read only in onCreateViewHolder, so a new size reaches only holders created afterwards;
     * typeface works the same way.
     */
    private var textSize: Int = 11

    /**
     * Each row starts 160 px lower and fully transparent, then slides up over 80 ms with a start
     * delay of 30 ms per position, so position 5 waits 150 ms. If the animation throws, alpha is
     * set back to 1 so the row is not left invisible.
     */
    protected fun animateItemIn(view: View, position: Int) {
        try {
            view.translationY = 160f
            view.alpha = 0f

            //Animate
            val viewPropertyAnimatorCompat = ViewCompat.animate(view)
            val startDelay = 30 * position
            viewPropertyAnimatorCompat.setDuration(80)
            viewPropertyAnimatorCompat.translationY(0f)
            viewPropertyAnimatorCompat.alpha(1f)
            viewPropertyAnimatorCompat.setStartDelay(startDelay.toLong())
            viewPropertyAnimatorCompat.setInterpolator(DecelerateInterpolator())
            viewPropertyAnimatorCompat.start()
        }catch (e: Exception) {
            e.printStackTrace()
            view.alpha = 1f
        }
    }

    /**
     * The color type is ignored; notifyDataSetChanged rebinds the rows so that rows already shown
     * take the new color. The adapter must already exist, so this needs setup first.
     */
    override fun setTextColor(type: ITextureAris.ColorType, resultTextColor: Int) {
        this.textColor = resultTextColor
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Only stored; rows already on screen keep their old size.
     */
    override fun setTextSize(size: Int) {
        this.textSize = size
    }

    /**
     * A typeface set before setup is kept, because loadTypeface loads from assets only when none
     * is set.
     */
    override fun setTypeface(typeface: Typeface) {
        this.typeface = typeface
    }

    /**
     * Rebuilds the layout for the new display type, then restarts the pipe manager, presumably so
     * results are produced again under the new layout.
     */
    override fun changeResultDisplay(display: Int) {
        Logger.d("DefaultResultView", "init2")
        resultViewType = display
        updateLayoutManager()
        console!!.pipeManager.start()
    }

    override fun setup(context: Context, console: Console, consoleHelper: IConsoleHelper, rootView: ViewGroup) {
        this.context = context
        // Inside a DLProxy context, configs are read for the proxy's target package; otherwise
        // packageName is null and the default configs are used.
        val packageName = when(context) {
            is DLProxyImpl.DLProxy -> {
                val proxy = context as DLProxyImpl.DLProxy
                proxy.targetPackageName
            }
            else -> null
        }

        val cfgs = if (packageName == null) {
            null
        }else{
            InternalConfigs(context, packageName)
        }

        this.configs = cfgs ?: InternalConfigs(context)
        this.console = console
        this.consoleHelper = consoleHelper

        // Looks first for a color list under a key with the config suffix, and falls back to the
        // generic key only when that string is empty.
        var json = RemoteConfig().getString("${RemoteConfig.resultColorsKey()}_${AdClassNames.getConfigSuffix(context)}")
        if(json.isEmpty()){
            json = RemoteConfig().getString(RemoteConfig.resultColorsKey())
        }

        // Malformed JSON is only logged and leaves colorMap as it was; a null list from the parse
        // is skipped.
        try {
            val typeToken = object : TypeToken<List<ResultColor>>() {}
            val list = Gson().fromJson<List<ResultColor>>(json, typeToken.type)
            list?.forEach {
                colorMap.put(it.id, it.color)
            }
        }catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        // Must be read before updateLayoutManager and before any holder is created, since both
        // branch on it.
        resultViewType = this.configs!!.resultView

        // The root view must contain a view with this tag, or the later non-null assertions throw.
        recyclerView = rootView.findViewWithTag("selections")
        Logger.d("DefaultResultView", "init1")
        adapter = ResultAdapter()
        recyclerView!!.adapter = adapter

        // The adapter already exists here, which both drag setup and updateLayoutManager require;
        // the typeface is loaded while the adapter is still empty, before any row is created.
        setupDragAndDrop()
        updateLayoutManager()
        loadTypeface()
    }

    /**
     * Loads the font named by the "result" config entry with ".ttf" appended from assets; any
     * failure falls back to Typeface.DEFAULT.
     */
    private fun loadTypeface() {
        if(typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context!!.assets, "${configs!!.getFont("result")}.ttf")
            }catch (e: Exception) {
                e.printStackTrace()
                typeface = Typeface.DEFAULT
            }
        }
    }

    private fun setupDragAndDrop() {
        // The callback moves items in the adapter's data; the same ItemTouchHelper is attached to
        // the list and handed to the adapter so that drags start from its rows.
        val callback = ItemDragCallback(adapter!!)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView!!)
        adapter!!.enableDragItem(itemTouchHelper)
        adapter!!.setOnItemDragListener(object : OnItemDragListener {
            // Kept from onItemDragStart until onItemDragEnd so that only the moved range is
            // written back.
            private var dragStartPosition = 0
            private var activePopup: PopupMenu? = null
            // 10 dp in pixels; moving at least this far during a drag closes the menu.
            private val touchSlop = DisplayUtil.dip2px(context!!, 10f)

            // Returns null without showing anything when the position is out of range, or when an
            // id 18 pipe cannot be converted to a script pipe.
            private fun showItemMenu(pos: Int, itemView: View): PopupMenu? {
                if(pos < 0 || pos >= adapter!!.data.size) {
                    return null
                }

                val pipe = adapter!!.data[pos]
                val aliased = this@DefaultResultView.isAliased(pipe)
                val isApplicationPipe = this@DefaultResultView.isApplicationPipe(pipe)
                // Pipes with id 18 are resolved to their script pipe for the app actions, which
                // use basePipe.executable; adding or removing the alias still uses the original
                // pipe.
                val basePipe = (if(pipe.id == 18)this@DefaultResultView.convertToScriptPipe(pipe) else pipe) ?: return null

                val popup = PopupMenu(context!!, itemView)
                popup.menuInflater.inflate(MenuRes.menu_folder_popup, popup.menu)
                val addOrRemove = popup.menu.findItem(IdRes.add_or_remove)
                // The title toggles between add and remove according to whether the pipe is
                // already in the alias pipe's list.
                addOrRemove.title = context!!.getString(if(aliased)StringResources.remove else StringResources.add)
                
                popup.menu.findItem(IdRes.uninstall).isVisible = isApplicationPipe
                popup.menu.findItem(IdRes.app_info).isVisible = isApplicationPipe
                popup.menu.findItem(IdRes.app_hide).isVisible = isApplicationPipe

                // The cast to ApplicationPipe is reached only when isApplicationPipe is true,
                // because && stops evaluation first.
                val canHideApp = isApplicationPipe && (basePipe.basePipe as ApplicationPipe).canHideApp(basePipe)

                if (isApplicationPipe) {
                    popup.menu.findItem(IdRes.app_hide).title = context!!.getString(if (canHideApp) StringResources.hide else StringResources.show)
                }

                // After any item is handled, including unmatched ones, the original pipe is
                // reported to the console with "menu", and the listener returns false.
                popup.setOnMenuItemClickListener {
                    when(it.itemId) {
                        IdRes.add_or_remove -> {
                            if(aliased) {
                                this@DefaultResultView.removeFromFolder2(pipe)
                            } else {
                                this@DefaultResultView.addAlias2(pipe)
                            }
                        }
                        IdRes.uninstall -> {
                            AppManager.uninstall(context!!, basePipe.executable)
                        }
                        IdRes.app_info -> {
                            AppManager.info(context!!, basePipe.executable)
                        }
                        IdRes.app_hide -> {
                            if (canHideApp) {
                                this@DefaultResultView.showHideAppDialog(basePipe)
                            } else {
                                this@DefaultResultView.reenablePipe(basePipe)
                            }
                        }
                    }
                    (console!! as DeviceConsole).onEnter(pipe, "menu")
                    false
                }
                popup.show()
                return popup
            }

            // Euclidean distance of the drag: dx 6 and dy 8 give 10 px, which reaches a 10 px
            // slop.
            private fun isBeyondTouchSlop(dx: Float, dy: Float): Boolean {
                return sqrt(dx.toDouble().pow(2.0) + dy.toDouble().pow(2.0)) >= touchSlop
            }
            
            override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {

            }

            // The menu opens as the drag starts and is kept so that onItemDragging can close it.
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, position: Int) {
                dragStartPosition = position
                val itemView = viewHolder.itemView
                activePopup = showItemMenu(position, itemView)
            }

            // Writes new indices only for rows between the start and end positions. A drag from 5
            // to 2 updates indices 2, 3, 4 and 5 and stops at 5; a drag from 2 to 5 covers the
            // same rows, and equal positions update one row. A negative position skips both the
            // writes and the event.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                if(dragStartPosition < 0 || pos < 0) {
                    return
                }
                val len = adapter!!.data.size
                when {
                    dragStartPosition > pos -> {
                        for(i in pos until  len) {
                            ScriptEntity.update(adapter!!.data[i].executable, i)
                            if(i == dragStartPosition) {
                                break
                            }
                        }
                    }
                    dragStartPosition <= pos -> {
                        for(i in dragStartPosition until  len) {
                            ScriptEntity.update(adapter!!.data[i].executable, i)
                            if(i == pos) {
                                break
                            }
                        }
                    }
                }
                
                EventBus.getDefault().post(OnAppIndexChangeEvent())
            }

            // Closes the menu the first time the drag reaches the slop; activePopup is cleared, so
            // later moves do nothing.
            override fun onItemDragging(viewHolder: RecyclerView.ViewHolder, dx: Float, dy: Float, flag: Boolean) {
                if (isBeyondTouchSlop(dx, dy)) {
                    activePopup?.let {
                        it.dismiss()
                        activePopup = null
                    }
                }
            }
        })
    }
    
    /**
     * The code is entered twice; a mismatch shows a toast and keeps the dialog open. A match is
     * passed to ApplicationPipe.rename, and the dialog closes even when the pipe is not an
     * application.
     */
    private fun showHideAppDialog(pipe: Pipe) {
        val dialog = Dialog(context!!, StyleRes.MGDialog)
        dialog.setContentView(LayoutRes.dialog_hide_app)
        dialog.show()

        dialog.findViewById<View>(IdRes.btn_ok).setOnClickListener {
            val pwd1 = dialog.findViewById<TextInputEditText>(IdRes.input_pwd).text.toString()
            val pwd2 = dialog.findViewById<TextInputEditText>(IdRes.input_pwd2).text.toString()
            if (pwd1 != pwd2) {
                Toast.makeText(context!!, StringResources.hide_code_not_match, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (pipe.basePipe is ApplicationPipe) {
                (pipe.basePipe as ApplicationPipe).rename(pipe, pwd1)
                Toast.makeText(context!!, StringResources.hide_code_set, Toast.LENGTH_LONG).show()
            }
            dialog.dismiss()
        }
    }
    
    /**
     * A null pipe is ignored; the pipe manager is cast to PipeManager.
     */
    private fun removeFromFolder2(pipe: Pipe?) {
        if (pipe != null) {
            (console!!.pipeManager as PipeManager).removeFromFolder(pipe)
        }
    }
    
    /**
     * Returns true only when a pipe was given and passed to addAlias.
     */
    private fun addAlias2(pipe: Pipe?): Boolean {
        if (pipe != null) {
            (console!!.pipeManager as PipeManager).addAlias(pipe)
            return true
        }
        return false
    }

    /**
     * Asks ScriptExecutor to build a pipe from this pipe's executable; null input gives null.
     */
    private fun convertToScriptPipe(pipe: Pipe?): Pipe? {
        if (pipe == null) {
            return null
        }
        return ScriptExecutor.convert(console!!.pipeManager as AbsPipeManager, pipe.executable)
    }
    
    /**
     * A pipe counts as an application when its own id is 2 or when its executable parses as a PRI
     * whose id is 2.
     */
    private fun isApplicationPipe(pipe: Pipe): Boolean {
        return pipe.id == 2 || PRI.parse(pipe.executable)?.id == 2
    }
    
    /**
     * Gets the base pipe with id 18, casts it to AliasPipe, and checks membership with equals.
     */
    private fun isAliased(pipe: Pipe): Boolean {
        val pipeToAlias = (console!!.pipeManager as AbsPipeManager).getBasePipeById(18) as AliasPipe
        return pipeToAlias.all.contains(pipe)
    }
    
    /**
     * Only ApplicationPipe can reenable; for any other base pipe this does nothing.
     */
    private fun reenablePipe(aliasBasePipe: Pipe) {
        if (aliasBasePipe.basePipe is ApplicationPipe) {
            (aliasBasePipe.basePipe as ApplicationPipe).reenable(aliasBasePipe)
        }
    }

    /**
     * Filled in setup with color strings keyed by ResultColor id.
     */
    private val colorMap = SparseArray<String>()

    /**
     * Landscape always gives 150 dp and a 3-column grid. In portrait, type 3 gives 100 dp with 6
     * columns, type 4 a computed height with 6 columns, and every other type wrap content with a
     * horizontal linear layout.
     */
    private fun updateLayoutManager() {
        val data = adapter!!.data
        Logger.d("DefaultResultView", "adapter size: ${data.size}")
        val layoutParams = recyclerView!!.layoutParams

        val height: Int
        val layoutManager: RecyclerView.LayoutManager
        if(context!!.resources.getBoolean(BoolRes.landscape)) {
            height = DisplayUtil.dip2px(context!!, 150f).toInt()
            layoutManager = GridLayoutManager(context!!, landscapeColumns)
        }else {
            when(resultViewType) {
                3->{
                    height = DisplayUtil.dip2px(context!!, 100f).toInt()
                    layoutManager = GridLayoutManager(context!!, gridColumns)
                }
                4->{
                    // Both bounds are 4, so the row count is always 4 and the height 200 dp; for
                    // example, 30 items give 5 rows, which becomes 4.
                    val heightDp = (data.size / gridColumns).coerceAtLeast(4).coerceAtMost(4) * 50f
                    height = DisplayUtil.dip2px(context!!, heightDp).toInt()
                    layoutManager = GridLayoutManager(context!!, gridColumns)
                }
                else->{
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutManager = createLayoutManager()
                }
            }
        }

        layoutParams.height = height
        recyclerView!!.layoutParams = layoutParams
        recyclerView!!.layoutManager = layoutManager

        // Reassigns the same adapter after 250 ms on the current thread's looper so that rows are
        // laid out again under the new manager.
        Handler().postDelayed({
            recyclerView!!.adapter = adapter!!
        }, 250)
    }

    protected fun createResultTextView(rootView: ViewGroup): IResultTextView {
        // Landscape always uses the icon grid row; portrait maps types 0 to 4, and any other value
        // gets the basic row.
        return if(context!!.resources.getBoolean(BoolRes.landscape)) {
            IconGridResultView(context!!, rootView)
        }else {
            when(resultViewType) {
                0-> BasicResultView(context!!, rootView)
                1-> StandardResultView(context!!, rootView)
                2-> IconResultView(context!!, rootView)
                3-> IconGridResultView(context!!, rootView)
                4-> IconGridResultView(context!!, rootView)
                else-> BasicResultView(context!!, rootView)
            }
        }
    }

    /**
     * The animated flag is only logged; the data is replaced with a new empty list.
     */
    override fun clear(animated: Boolean) {
        Logger.d("DefaultResultView", "clear: $animated")
        adapter!!.setNewData(ArrayList())
    }

    override fun displayResult(resultList: List<Pipe>) {
        Logger.d("DefaultResultView", "display result: ${resultList.size}")

        val results = prepareResults(resultList)
        adapter!!.setNewData(results)
    }

    /**
     * Copies the list and puts the previous chain of its first pipe in front, earliest first. If C
     * comes first, C's previous is B and B's previous is A, the result starts A, B, C. Null or
     * empty input gives a new empty list.
     */
    protected fun prepareResults(list: List<Pipe>?): List<Pipe> {
        val res = list ?: listOf()
        if (res.isEmpty()) {
            return arrayListOf()
        }

        val results = res.toMutableList()
        collectPrevious(res[0], results)

        return results
    }


    /**
     * Each step inserts at index 0, so the pipe found last ends up first; it stops at the first
     * null previous.
     */
    private fun collectPrevious(aPipe: Pipe, list: MutableList<Pipe>) {
        val pre: Pipe? = aPipe.previous.get()
        if(pre != null) {
            list.add(0, pre)
            collectPrevious(pre, list)
        }
    }

    protected fun executePipe(pipe: Pipe?) {
        consoleHelper!!.execute(pipe)
    }

    /**
     * Finds the first index whose pipe is equal, then asks the layout manager for that row; it
     * returns null when the pipe is absent or the row is not laid out.
     */
    override fun findViewByPipe(pipe: Pipe): View? {
        val list = adapter!!.data
        val size = list.size
        for(i in 0 until size) {
            if(pipe == list[i]) {
                return recyclerView!!.layoutManager?.findViewByPosition(i)
            }
        }
        return null
    }

    /**
     * Matches only alias rows (id 18) whose executable parses to a PRI with the given alias id.
     */
    override fun findViewByAliasId(aliasId: Int): View? {
        for((i, pipe) in adapter!!.data.withIndex()) {
            if (pipe.id == 18 &&
                    PRI.parse(pipe.executable)?.id == aliasId) {
                return recyclerView!!.layoutManager?.findViewByPosition(i)
            }
        }
        return null
    }

    /**
     * Starts with an empty list; displayResult and clear replace the data with setNewData.
     */
    inner class ResultAdapter : BaseItemDraggableAdapter<Pipe, ResultTextViewHolder>(ArrayList()) {

        /**
         * Only grows, so each position plays the entry animation only the first time it is bound
         * in this adapter's life, even after new results are set.
         */
        private val animatedPositions: MutableSet<Int> = HashSet()


        /**
         * The connector type comes from both neighbours. For A, B, C, where B's previous is A and
         * C's previous is B, A gets INPUT, B gets BOTH and C gets OUTPUT. The third argument is
         * true for the first row or any row with a previous pipe.
         */
        override fun convert(helper: ResultTextViewHolder, item: Pipe) {
            val position = helper.adapterPosition
            val prefixVisible = item.previous.get() != null
            val hasNext = if(position < data.size - 1) data[position+1] else null
            val nextVisible = hasNext != null && item == hasNext.previous.get()

            val view = helper.resultTextView
            view.display(item, textColor, position == 0 || prefixVisible, if(nextVisible && prefixVisible) {
                IResultTextView.Type.BOTH
            }else if(nextVisible){
                IResultTextView.Type.INPUT
            }else if(prefixVisible) {
                IResultTextView.Type.OUTPUT
            }else {
                IResultTextView.Type.NONE
            })

            val itemView = view.view
            // The row view takes the pipe's id, so rows for pipes with the same id share a view
            // id.
            itemView.id = item.id

            // The position is read from the holder when the row is clicked.
            itemView.setOnClickListener {
                val clickPosition = helper.adapterPosition
                // Rows being removed or not yet placed report NO_POSITION, and their clicks are
                // ignored.
                if (clickPosition != RecyclerView.NO_POSITION) onItemClick(this@DefaultResultView, this, clickPosition, it)
            }

            val layoutPosition = helper.adapterPosition
            // Later binds of a position call onItemReshown instead of animating again.
            if (animatedPositions.contains(layoutPosition)) {
                this@DefaultResultView.onItemReshown(itemView, layoutPosition)
            } else {
                animatedPositions.add(layoutPosition)
                this@DefaultResultView.animateItemIn(itemView, layoutPosition)
            }
        }

        /**
         * Each new holder takes the current typeface and text size.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultTextViewHolder {
            val view = createResultTextView(parent)
            view.setTypeface(typeface)
            view.setTextSize(textSize)
            return ResultTextViewHolder(view)
        }

        /**
         * Runs the clicked pipe through consoleHelper.
         */
        private fun onItemClick(owner: DefaultResultView, adapter: ResultAdapter, position: Int, v: View) {
            owner.executePipe(adapter.getItem(position))
        }

    }

    /**
     * Empty hook, called when a position that has already been animated is bound again.
     */
    protected fun onItemReshown(view: View, layoutPosition: Int) {

    }

    /**
     * Used for portrait display types other than 3 and 4.
     */
    protected fun createLayoutManager(): RecyclerView.LayoutManager {
        return WrapContentLinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
    }

    /**
     * The root view of the IResultTextView becomes the holder's itemView.
     */
    inner class ResultTextViewHolder(var resultTextView: IResultTextView): BaseViewHolder(resultTextView.view)

    companion object {
        /**
         * Used for both portrait grid types and for the type 4 height calculation.
         */
        private const val gridColumns = 6
        private const val landscapeColumns = 3
    }
}
