/*
 * Renders a terminal-style system monitor widget: a header of coloured bar gauges and a process
 * table whose rows mix preset names with random figures. getView builds the view tree once, fills
 * the CPU and storage gauges and the rows, applies the console typeface and registers refreshRows
 * as a repeating task. That task shares tickCount, which decides on each call whether rows flash,
 * the time line refreshes and the date line refreshes. Battery, Wi-Fi and memory callbacks redraw
 * their gauges through the same buildBar, tintLabel and dimValue path, and do nothing until
 * getView has built rootView.
 */
package com.ss.arison.widget2

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView

import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.widget.AbsArisWidget
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.common.util.RandomValues

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TerminalWidget : AbsArisWidget() {

    /**
     * Null until the first getView call; once set, it marks the widget as built, and later getView
     * calls return it unchanged.
     */
    private var rootView: View? = null
    private var timeView: TextView? = null
    private var dateView: TextView? = null
    private var taskView: TextView? = null
    private var tableView: TableLayout? = null
    /**
     * Counts refreshRows calls; the modulo checks there run before the increment, so the first
     * call (tick 0) flashes rows and refreshes both time and date.
     */
    private var tickCount = 0

    /**
     * Locale.ENGLISH fixes day and month names, so the date line reads the same whatever the
     * device locale is.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    private val dateFormat = SimpleDateFormat("EEE MMM dd zzz yyyy", Locale.ENGLISH)

    /**
     * Parameter order differs from column order: buzz goes to column 4 and tdiff to column 5, and
     * column 5 is later overwritten by refreshRows.
     */
    private fun addRow(pId: String, proc: String, state: String, tdiff: String, pCpu: Int, pMem: Int, buzz: Int, path: String) {

        // Inflated against tableView with attachToRoot false so the row takes the table's layout
        // params; it is attached explicitly by addView at the end.
        val row =
            LayoutInflater.from(context).inflate(LayoutRes.layout_widget_terminal_row, tableView, false)

        // randomly highlight the row green
        if (RandomValues.nextInt(6, 0) % 6 == 0) {
            row.setBackgroundColor(Color.GREEN)
        }

        row.findViewById<TextView>(IdRes.text_row1).text = pId
        row.findViewById<TextView>(IdRes.text_row2).text = proc
        row.findViewById<TextView>(IdRes.text_row3).text = state
        // A state beginning with "R", such as "R (running)", is coloured blue; every other state
        // is white.
        row.findViewById<TextView>(IdRes.text_row3).setTextColor(
            Color.parseColor(
                if (state.startsWith("R")) "#215CF3" else "#FFFFFF"
            )
        )
        row.findViewById<TextView>(IdRes.text_row4).text = buzz.toString()
        row.findViewById<TextView>(IdRes.text_row5).text = tdiff
        // Percent columns are plain integer text, e.g. pCpu 7 gives "7%".
        row.findViewById<TextView>(IdRes.text_row6).text = "$pCpu%"
        row.findViewById<TextView>(IdRes.text_row7).text = "$pMem%"
        row.findViewById<TextView>(IdRes.text_row8).text = path
        tableView?.addView(row)

    }

    // one bar per 5 units, coloured red, then yellow, then green
    private fun buildBar(value: Long): CharSequence {
        if (value == 0L) return "NA"
        var bars = (value / 5f).toInt()
        if (bars == 0) bars = 1
        var barsString = ""
        for (i in 0 until bars) {
            barsString += "|"
        }
        val spannable = SpannableString(barsString)
        // With fewer than five bars the whole string is red and there are no yellow or green
        // segments.
        if (bars < 5) {
            spannable.setSpan(ForegroundColorSpan(Color.RED), 0, bars, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }
        spannable.setSpan(ForegroundColorSpan(Color.RED), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (bars < 10) {
            spannable.setSpan(ForegroundColorSpan(Color.YELLOW), 0, bars, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }
        // Ten or more bars: characters 0–4 red, 5–9 yellow and 10 onward green, so 12 bars give 5
        // red, 5 yellow and 2 green.
        spannable.setSpan(ForegroundColorSpan(Color.YELLOW), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(Color.GREEN), 10, bars, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Colours only the first seven characters, so callers pad labels to seven characters before
     * the bracket ("STORAGE", "MEMORY ", "1      "); the input must be at least seven characters
     * long or setSpan throws.
     */
    private fun tintLabel(cs: CharSequence): CharSequence {
        val sp = SpannableString(cs)
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#7BFBFD")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sp
    }

    /**
     * Greys the whole text; it is applied to the percentage only, before the closing bracket is
     * appended.
     */
    private fun dimValue(cs: CharSequence): CharSequence {
        val sp = SpannableString(cs)
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, cs.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sp
    }

    /**
     * Repeating task body: flashes rows every third tick, refreshes the time every fifth tick and
     * the date every 300th; it returns early until getView has found the table.
     */
    private fun refreshRows() {
        if (tableView == null) return
        val flash = tickCount % 3 == 0
        val updateTime = tickCount % 5 == 0
        val updateDate = tickCount % 300 == 0
        if (updateTime) refreshTime()
        if (updateDate) refreshDate()
        tickCount++
        var colorCount = 0
        // Child 0 is never touched; only children from index 1 onward are flashed and get a new
        // column-5 value.
        for (i in 1 until tableView!!.childCount) {
            val row = tableView!!.getChildAt(i)
            // On non-flash ticks backgrounds are left as they were, so a highlight lasts until the
            // next flash pass.
            if (flash) {
                if (RandomValues.nextInt(6, 0) % 6 == 0) {
                    row.setBackgroundColor(if (colorCount++ < 2) Color.GREEN else Color.TRANSPARENT)
                } else {
                    row.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            val t5 = row.findViewById<TextView>(IdRes.text_row5)
            // Rewritten on every tick, replacing the tdiff text set by addRow.
            t5?.text = "${RandomValues.nextInt(50000, 100000)} kB"
        }
    }

    /**
     * Walks the tree depth-first; ViewGroups are checked first and only recursed into, and every
     * leaf TextView (including subclasses) gets the typeface.
     */
    private fun applyTypeface(v: View, tf: Typeface) {
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                applyTypeface(v.getChildAt(i), tf)
            }
        } else if (v is TextView) {
            v.typeface = tf
        }
    }

    /**
     * Builds everything on the first call only; viewRoot is used just as the inflate parent that
     * time and is ignored on later calls.
     */
    override fun getView(viewRoot: ViewGroup): View {

        if(rootView == null) {
            rootView = LayoutInflater.from(context).inflate(LayoutRes.layout_widget_terminal, viewRoot, false)

            taskView = rootView?.findViewById(IdRes.system_message1)
            timeView = rootView?.findViewById(IdRes.system_message3)
            dateView = rootView?.findViewById(IdRes.system_message4)

            val lineVal1Title = RandomValues.nextInt(50, 20)
            // The gauge text is the padded label plus bars, tinted so only the label is cyan; the
            // value view shows the grey number and the closing bracket.
            rootView?.findViewById<TextView>(IdRes.line1_title)?.text = tintLabel(TextUtils.concat("1      [", buildBar(lineVal1Title.toLong())))
            rootView?.findViewById<TextView>(IdRes.line1_value)?.text = TextUtils.concat(dimValue("$lineVal1Title%"), "]")

            val lineVal2Title = RandomValues.nextInt(50, 20)
            rootView?.findViewById<TextView>(IdRes.line2_title)?.text = tintLabel(TextUtils.concat("2      [", buildBar(lineVal2Title.toLong())))
            rootView?.findViewById<TextView>(IdRes.line2_value)?.text = TextUtils.concat(dimValue("$lineVal2Title%"), "]")

            // The value from getAvailableExternalMemory feeds both the bar and the printed
            // percentage.
            val storageSpaceTitle = getAvailableExternalMemory()
            rootView?.findViewById<TextView>(IdRes.storage_title)?.text = tintLabel(TextUtils.concat("STORAGE[", buildBar(storageSpaceTitle.toLong())))
            rootView?.findViewById<TextView>(IdRes.storage_value)?.text = TextUtils.concat(dimValue("$storageSpaceTitle%"), "]")

            // Must be assigned before any addRow call, since addRow inflates against and appends
            // to tableView.
            tableView = rootView?.findViewById(IdRes.terminal_table)
            addRow(
                "3102",
                "com.android.system",
                "R (running)",
                "${RandomValues.nextInt(1000000, 300000)} kB",
                RandomValues.nextInt(10, 10),
                RandomValues.nextInt(5, 1),
                RandomValues.nextInt(3000, 500),
                "usr/lib/android/system"
            )
            addRow(
                "2801",
                "com.android.phone",
                "I (idle)",
                "${RandomValues.nextInt(500000, 100000)} kB",
                RandomValues.nextInt(5, 4),
                RandomValues.nextInt(3, 1),
                RandomValues.nextInt(3000, 500),
                "usr/lib/android/phone"
            )
            addRow(
                "3011",
                "and.system.wifi",
                "I (idle)",
                "${RandomValues.nextInt(1000000, 50000)} kB",
                RandomValues.nextInt(2, 1),
                1,
                RandomValues.nextInt(3000, 500),
                "usr/lib/android/network"
            )
            addRow(
                "3801",
                "com.aris.monitor",
                "R (running)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                RandomValues.nextInt(5, 5),
                RandomValues.nextInt(3, 1),
                RandomValues.nextInt(3500, 500),
                "amnt"
            )
            addRow(
                "1903",
                "com.aris.battery",
                "R (running)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                RandomValues.nextInt(3, 0),
                RandomValues.nextInt(3, 0),
                RandomValues.nextInt(3500, 500),
                "batr"
            )
            addRow(
                "2340",
                "sys.user.cache",
                "I (idle)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                0,
                0,
                RandomValues.nextInt(3500, 500),
                "usr/lib/application/com/aris"
            )
            addRow(
                "1034",
                "com.aris.intit",
                "R (running)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                RandomValues.nextInt(3, 0),
                RandomValues.nextInt(3, 0),
                RandomValues.nextInt(3500, 500),
                "usr/lib/application/com/aris"
            )
            addRow(
                "2089",
                "com.aris.data",
                "R (running)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                RandomValues.nextInt(3, 0),
                RandomValues.nextInt(3, 0),
                RandomValues.nextInt(3500, 500),
                "usr/lib/application/com/aris"
            )
            addRow(
                "2301",
                "com.aris.usr",
                "I (dile)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                0,
                RandomValues.nextInt(3, 1),
                RandomValues.nextInt(3500, 500),
                "usr/lib/application/com/aris"
            )
            addRow(
                "1291",
                "com.android.bluetooth",
                "R (running)",
                "${RandomValues.nextInt(1000000, 300000)} kB",
                RandomValues.nextInt(3, 1),
                RandomValues.nextInt(5, 1),
                RandomValues.nextInt(3000, 500),
                "usr/lib/android/system"
            )
            addRow(
                "1920",
                "com.android.camera",
                "I (idle)",
                "${RandomValues.nextInt(500000, 100000)} kB",
                RandomValues.nextInt(3, 1),
                RandomValues.nextInt(3, 1),
                RandomValues.nextInt(3000, 500),
                "usr/lib/android/camera"
            )
            addRow(
                "1203",
                "and.system.bluetooth",
                "I (idle)",
                "${RandomValues.nextInt(1000000, 50000)} kB",
                RandomValues.nextInt(2, 1),
                1,
                RandomValues.nextInt(3000, 500),
                "usr/lib/android/network"
            )
            addRow(
                "2019",
                "com.aris.taskmanager",
                "R (running)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                RandomValues.nextInt(3, 1),
                RandomValues.nextInt(3, 1),
                RandomValues.nextInt(3500, 500),
                "tmgr"
            )
            addRow(
                "2001",
                "com.aris.pluginmgr",
                "R (running)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                RandomValues.nextInt(3, 0),
                RandomValues.nextInt(3, 0),
                RandomValues.nextInt(3500, 500),
                "pmgr"
            )
            addRow(
                "2140",
                "com.aris.consoles",
                "I (idle)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                0,
                0,
                RandomValues.nextInt(3500, 500),
                "conl"
            )
            addRow(
                "1312",
                "com.aris.bootstrap",
                "R (running)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                RandomValues.nextInt(1, 0),
                RandomValues.nextInt(1, 0),
                RandomValues.nextInt(3500, 500),
                "boot"
            )
            addRow(
                "2189",
                "com.aris.data",
                "R (running)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                RandomValues.nextInt(3, 0),
                RandomValues.nextInt(3, 0),
                RandomValues.nextInt(3500, 500),
                "usr/lib/application/com/aris"
            )
            addRow(
                "2101",
                "com.aris.usr",
                "I (dile)",
                "${RandomValues.nextInt(1000000, 150000)} kB",
                0,
                RandomValues.nextInt(3, 1),
                RandomValues.nextInt(3500, 500),
                "usr/lib/application/com/aris"
            )

            // console must be a DeviceConsole, otherwise this cast throws; applied after all rows
            // are added so they get the typeface as well.
            val tf = (console as DeviceConsole).typeface
            setTypeface(tf)

            // Registered inside the build block, so the interval task is added once no matter how
            // often getView is called.
            registerIntervalTask({ refreshRows() }, 200)

        }

        // Non-null here because the block above sets it on the first call.
        return rootView!!

    }

    /**
     * Before getView has run, rootView is null and this does nothing; the value is not stored, so
     * a gauge shows nothing until the next callback after the view is built.
     */
    override fun onBatteryPercentChanged(percent: Int) {
        rootView?.findViewById<TextView>(IdRes.battery_title)?.text = tintLabel(TextUtils.concat("BATTERY[", buildBar(percent.toLong())))
        rootView?.findViewById<TextView>(IdRes.battery_value)?.text = TextUtils.concat(dimValue("$percent%"), "]")
    }

    override fun onWiFiSignalChanged(percent: Int) {
        // "WIFI   [" is padded so its first seven characters match the span set by tintLabel.
        rootView?.findViewById<TextView>(IdRes.wifi_title)?.text = tintLabel(TextUtils.concat("WIFI   [", buildBar(percent.toLong())))
        rootView?.findViewById<TextView>(IdRes.wifi_value)?.text = TextUtils.concat(dimValue("$percent%"), "]")
    }

    @SuppressLint("SetTextI18n")
    override fun refreshTime() {
        // Task and thread counts are random on every refresh; the time line comes from timeFormat
        // and the current clock.
        taskView?.text = "Task: ${RandomValues.nextInt(15, 130)}, thr: ${RandomValues.nextInt(3, 6)} running"
        timeView?.text = "Current time: ${timeFormat.format(Date())}"
    }

    override fun refreshDate() {
        // Called from refreshRows every 300 ticks, including tick 0.
        dateView?.text = dateFormat.format(Date())
    }

    override fun setTextColor(textColor: Int) {}

    /**
     * start() runs before the caller's continuation, so the continuation sees the widget already
     * started.
     */
    override fun enter(then: () -> Unit, isUserAction: Boolean) {
        start()
        then()
    }

    override fun refreshMemory(usagePercent: Int) {
        // Same gauge layout as battery and Wi-Fi; "MEMORY [" keeps the seven-character label width
        // that tintLabel expects.
        rootView?.findViewById<TextView>(IdRes.memory_title)?.text = tintLabel(TextUtils.concat("MEMORY [", buildBar(usagePercent.toLong())))
        rootView?.findViewById<TextView>(IdRes.memory_value)?.text = TextUtils.concat(dimValue("$usagePercent%"), "]")
    }

    /**
     * Applies the given typeface to all text views in this widget.
     */
    fun setTypeface(typeface: Typeface) {
        // Does nothing before getView has created rootView; getView calls this itself once the
        // rows are added.
        rootView?.let { applyTypeface(it, typeface) }
    }
}
