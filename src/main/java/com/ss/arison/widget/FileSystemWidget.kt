/*
 * Lets the user browse external storage as a seven-column grid of file and folder icons. getView
 * inflates the layout and wires the grid. Once read permission is granted, through
 * checkStoragePermission or a tap on the permission tip, loadStorageRoot lists the storage root,
 * and tapping a folder calls loadFiles again to descend into it. Each listing is sorted on a
 * single background thread, and the Handler posts the result back to the thread that created it.
 * Text color, typeface and viewMode are shared state that the adapter reads each time it binds an
 * item, so changing one only needs a refresh.
 */
package com.ss.arison.widget

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Color
import android.graphics.Typeface
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.ArisFile
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.util.IntentUtil
import com.ss.aris.open.util.Logger
import com.ss.arison.DrawableRes
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.MenuRes
import com.ss.common.WrapImageLoader
import indi.shinado.piping.pipes.core.PipeManager
import java.io.File
import java.util.TreeSet
import java.util.concurrent.Executors

class FileSystemWidget(private var viewMode: Int = 0) : PluginWidget() {

    private lateinit var progressBar: View
    private lateinit var permissionTip: TextView
    /**
     * The storage root set by loadStorageRoot; loadFiles compares against it so the root never
     * gets a "/.." entry.
     */
    private var currentDir: File? = null
    private var typeface: Typeface? = null
    private var textColor = Color.WHITE
    /**
     * A single thread, so listings are built one at a time in the order they were requested.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler()

    private fun log(s: String) {
        Logger.d("FileSystem", s)
    }

    /**
     * The path is reported to the plugin before the listing is checked. When listFiles returns
     * null, such as for a non-directory or an unreadable folder, only a log line is written and
     * the grid keeps its old contents.
     */
    private fun loadFiles(file: File, parent: File? = null) {
        val files = file.listFiles()
        plugin?.onPathChanged(file.absolutePath)
        if (files != null) {
            log("size: " + files.size)
            adapter.clear()
            progressBar.visibility = View.VISIBLE
            executor.execute {
                val set = TreeSet<ArisFile>()
                // TreeSet orders entries by ArisFile's own comparison and keeps only one of any
                // entries that compare as equal.
                set.addAll(files.map { ArisFile(it, it.name) })

                val list = set.toMutableList()
                // Opening a folder under the root passes its parent, so the list starts with "/.."
                // pointing there; tapping that entry opens the parent. If the parent is the root,
                // no further back entry is added there.
                if (parent != null && file != currentDir) {
                    list.add(0, ArisFile(parent, "/.."))
                }

                handler.post {
                    adapter.setNewData(list)
                    progressBar.visibility = View.GONE
                }
            }

        } else {
            log("files = null; isDirectory=" + file.isDirectory)
        }
    }

    /**
     * The popup is shown at once, and its click handler keeps the position the menu was opened
     * for.
     */
    private fun createItemMenu(position: Int, view: View): PopupMenu {
        val popup = PopupMenu(context, view)
        popup.menuInflater.inflate(MenuRes.menu_file, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            onMenuItemClick(position, item)
        }
        popup.show()
        return popup
    }

    private fun onMenuItemClick(position: Int, item: MenuItem): Boolean {
        // onItemLongClick only opens this menu for items that have a file, so the file is expected
        // to be present here.
        val file = adapter.getItem(position)?.file!!
        when (item.itemId) {
            // Registers an alias built from a default pipe, named "/" plus the file name and
            // pointing at the file's absolute path.
            IdRes.add -> {
                val pm = console.getPipeManager() as PipeManager
                val pipeById = pm.getDefaultPipeById(78)
                pipeById.displayName = "/" + file.name
                pipeById.executable = file.absolutePath
                pm.addAlias(pipeById)
            }
            IdRes.open_new_window -> {
                if (file.isDirectory) {
                    (console as AdvanceConsole).displayFolder(file)
                }
            }
        }
        // Returns false for every item.
        return false
    }

    private fun setupRecyclerView(filesystemRecyclerView: RecyclerView) {
        // Seven items per row.
        filesystemRecyclerView.layoutManager = GridLayoutManager(context, 7)

        filesystemRecyclerView.adapter = adapter
        filesystemRecyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = this@FileSystemWidget.adapter.getItem(position)
                // Items without a file, such as the quick-folder entries, ignore taps.
                val file = item?.file ?: return
                if (file.isDirectory) {
                    loadFiles(file, file.parentFile)
                } else {
                    (console as AdvanceConsole).execute(this@FileSystemWidget.adapter.data, position)
                }
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val item = this@FileSystemWidget.adapter.getItem(position)
                if (item?.file != null) {
                    createItemMenu(position, view)
                }
            }
        })
    }

    /**
     * Replaces the grid with labelled entries that have no file behind them; tapping them does
     * nothing and long-pressing opens no menu.
     */
    fun showQuickFolders() {
        adapter.setNewData(
                arrayListOf(
                        ArisFile(null, "Pictures"),
                        ArisFile(null, "Android"),
                        ArisFile(null, "Movies"),
                        ArisFile(null, ".UTSystemConfig"),
                        ArisFile(null, ".DATAStorage"),
                        ArisFile(null, "jkkptd"),
                        ArisFile(null, "Music"),
                        ArisFile(null, "Podcast"),
                        ArisFile(null, "Alarms"),
                        ArisFile(null, "Notifications"),
                        ArisFile(null, "classified"),
                        ArisFile(null, "usr"),
                        ArisFile(null, "Download"),
                        ArisFile(null, "DCIM"),
                        ArisFile(null, ".strPermission")
                )
        )
    }

    private val adapter = FileAdapter(LayoutRes.item_file_system_file)
    /**
     * Rebinding the visible items makes them pick up the icon set for the new mode.
     */
    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Inner class, so each bind reads the outer widget's current textColor, typeface and viewMode.
     */
    private inner class FileAdapter(layoutResId: Int) : BaseQuickAdapter<ArisFile, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: ArisFile) {
            helper.setText(IdRes.file_label, item.label)
            helper.setTextColor(IdRes.file_label, textColor)
            helper.setTypeface(IdRes.file_label, typeface)

            val fileIconView = helper.getView<ImageView>(IdRes.file_icon)

            val mimeType = IntentUtil.getMIMEType(item.file?.name)
            val isDirectory = item.file?.isDirectory == true

            // Images show a thumbnail of the file itself, and the color filter is cleared so the
            // picture is not tinted; every other icon is tinted with textColor below.
            if (mimeType.startsWith("image"))
            {
                WrapImageLoader.getInstance().displayImage("file://" + item.file!!.path, fileIconView)
                fileIconView.clearColorFilter()
            }
            else{
                if (item.label == "/..") {
                    fileIconView.setImageResource(DrawableRes.ic_website_back_white)
                } else {
                    // Modes 1 to 3 choose themed folder and file icons; any other value, including
                    // the default 0, uses the white ones.
                    val drawableRes = when (viewMode) {
                        1 -> if (isDirectory) DrawableRes.ic_folder_1 else DrawableRes.ic_file_1
                        2 -> if (isDirectory) DrawableRes.ic_folder_2 else DrawableRes.ic_file_2
                        3 -> if (isDirectory) DrawableRes.ic_folder_3 else DrawableRes.ic_file_3
                        else -> if (isDirectory) DrawableRes.ic_folder_white else DrawableRes.ic_file_white
                    }
                    try {
                        fileIconView.setImageResource(drawableRes)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                fileIconView.setColorFilter(textColor)
            }

        }
    }

    override fun enter(then: () -> Unit, animated: Boolean) {
        then()
    }

    /**
     * Must run before loadFiles, checkStoragePermission or loadStorageRoot, because it sets the
     * lateinit progressBar and permissionTip they use.
     */
    override fun getView(viewGroup: ViewGroup): View {
        val layout = LayoutInflater.from(context).inflate(LayoutRes.layout_widget_file_system, viewGroup, false)

        permissionTip = layout.findViewById(IdRes.tap_4_permission)
        progressBar = layout.findViewById<View>(IdRes.progressBar)

        permissionTip.typeface = (console as DeviceConsole).typeface
        permissionTip.setOnClickListener {
            console.requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { isGranted, _ ->
                if (isGranted) {
                    loadStorageRoot()
                }
            }
        }

        val filesystemRecyclerView = layout.findViewById<RecyclerView>(IdRes.filesystem_recyclerView)
        setupRecyclerView(filesystemRecyclerView)

        return layout
    }

    /**
     * When permission is missing, the tip is shown, and the system prompt appears only if request
     * is true; a later grant loads the root, which hides the tip.
     */
    fun checkStoragePermission(request: Boolean) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
            loadStorageRoot()
        } else {
            permissionTip.visibility = View.VISIBLE

            if (request) {
                console.requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { isGranted, _ ->
                    if (isGranted) {
                        loadStorageRoot()
                    }
                }
            }
        }
    }

    fun getViewMode(): Int {
        return viewMode
    }

    /**
     * Stored values only take effect when items are rebound, hence the refresh.
     */
    override fun setTextColor(color: Int) {
        this.textColor = color
        adapter.notifyDataSetChanged()
    }

    override fun setTypeface(typeface: Typeface) {
        this.typeface = typeface
        adapter.notifyDataSetChanged()
    }

    /**
     * The root is passed with no parent, so its listing has no "/.." entry.
     */
    fun loadStorageRoot() {
        permissionTip.visibility = View.GONE
        currentDir = Environment.getExternalStorageDirectory()
        if (currentDir != null) {
            loadFiles(currentDir!!, null)
        }
    }
}
