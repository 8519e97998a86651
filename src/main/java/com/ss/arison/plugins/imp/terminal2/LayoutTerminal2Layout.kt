/*
 * Builds a vertical panel of four title/value rows (battery, Wi-Fi, memory, storage, in that
 * order) with a process table under them. The table's row 0 is always the header that
 * clearProcesses puts back, so process rows start at index 1. Callers clear the table, then add
 * one row per process, and can later rewrite a row's memory column by its index. The typeface is
 * kept in a field so cells made later get it, while setTypeface also restyles every text view
 * already in the tree.
 */
package com.ss.arison.plugins.imp.terminal2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

/**
 * The htop-like panel: battery, Wi-Fi, memory and storage rows (a title with its bar, and a
 * value), then the process table (PID, name, state, memory) under a header row.
 */
class LayoutTerminal2Layout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val batterytitle = TextView(context)
    val batteryvalue = TextView(context)
    val wifititle = TextView(context)
    val wifivalue = TextView(context)
    val memorytitle = TextView(context)
    val memoryvalue = TextView(context)
    val storagetitle = TextView(context)
    val storagevalue = TextView(context)
    private val table = TableLayout(context)
    private var typeface: Typeface? = null

    init {
        orientation = VERTICAL
        addLine(batterytitle, batteryvalue)
        addLine(wifititle, wifivalue)
        addLine(memorytitle, memoryvalue)
        addLine(storagetitle, storagevalue)
        addView(table)
        clearProcesses()
    }

    private fun addLine(title: TextView, value: TextView) {
        val line = LinearLayout(context)
        // A width of 0 with weight 1 lets the title take all the width the value leaves, so the
        // value sits at the right edge at its own width.
        line.addView(cell(title), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        line.addView(cell(value))
        addView(line)
    }

    /**
     * Styles a cell as white 8sp text with 8 pixels of right padding, using the stored typeface
     * when one has been set.
     */
    private fun cell(view: TextView): TextView {
        view.setTextColor(Color.WHITE)
        view.textSize = 8f
        view.setPadding(0, 0, 8, 0)
        typeface?.let { view.typeface = it }
        return view
    }

    /** Leaves only the header row. */
    fun clearProcesses() {
        table.removeAllViews()
        addProcessRow("PID", "NAME", "STATE", "MEM")
    }

    fun addProcessRow(pid: String?, name: String?, state: String?, memory: String?) {
        val row = TableRow(context)
        // Null cell text is shown as an empty string, so a row always has four cells and column 3
        // exists for setCacheUsage.
        for (text in arrayOf(pid, name, state, memory)) row.addView(cell(TextView(context).apply { this.text = text ?: "" }))
        table.addView(row)
    }

    /** The memory column of the index-th process row (the header is row 0). */
    fun setCacheUsage(index: Int, usage: String) {
        // An index past the last row gives no TableRow, and the call does nothing; index 1 is the
        // first process row.
        val row = table.getChildAt(index) as? TableRow ?: return
        (row.getChildAt(3) as TextView).text = usage
    }

    fun setTypeface(typeface: Typeface) {
        this.typeface = typeface
        // Walks every view of the panel, including the table rows, because cells made before this
        // call keep their old typeface.
        apply(this, typeface)
    }

    private fun apply(view: View, typeface: Typeface) {
        if (view is TextView) view.typeface = typeface
        if (view is ViewGroup) for (i in 0 until view.childCount) apply(view.getChildAt(i), typeface)
    }
}
