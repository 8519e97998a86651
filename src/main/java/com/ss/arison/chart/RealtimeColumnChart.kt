/*
 * Drives a hellocharts column chart as a scrolling live display. start() first draws every
 * sampleData entry at once. A Timer then posts one value per tick to a Handler, which appends it
 * through renderColumn on the Handler's thread. sampleIndex is shared by both paths and picks the
 * next sample modulo the array length, so the pattern repeats. pause() cancels the Timer and
 * resume() schedules a fresh task.
 */
package com.ss.arison.chart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.widget.Toast
import com.ss.common.Logger
import com.ss.common.util.RandomValues
import java.util.Timer
import java.util.TimerTask
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.view.ColumnChartView

class RealtimeColumnChart(
    private val context: Context,
    private val chartView: ColumnChartView
) {

    /**
     * Next x position and, modulo sampleData.size, the next sample to show; it keeps counting
     * upward and only resetChart sets it back to 0.
     */
    private var sampleIndex = 0
    /**
     * Message code for a new column; any other what, such as the task's fallback 3, shows a toast
     * instead.
     */
    private val updateWhat = 101
    // Column heights that the timer cycles through
    private val sampleData= arrayOf(
        2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3,
        2, 1, 2, 3, 3, 2, 1, 2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3, 4, 5,
        5, 7, 7, 10, 10, 2, 3, 4, 5, 5, 7, 7, 10, 10, 20, 23, 24, 29, 34, 34,
        30, 22, 12, 20, 30, 40, 50, 65, 72, 88, 99, 89, 87, 88, 72, 65, 54, 32, 20, 20,
        23, 24, 30, 34, 34, 30, 22, 12, 2, 3, 4, 5, 5, 7, 7, 10, 10, 2, 3, 4,
        5, 5, 7, 7, 10, 10, 20, 23, 24, 29, 34, 34, 30, 22, 12, 20, 23, 24, 30, 34,
        34, 30, 22, 12, 2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3, 2, 1, 2, 3, 3,
        2, 1, 2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3, 2, 1, 2, 3, 3, 2, 1,
        2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3,
        2, 1, 2, 3, 3, 2, 1, 2, 3, 4, 5, 5, 7, 7, 10, 10, 2, 3, 4, 5,
        5, 7, 7, 10, 10, 20, 23, 24, 29, 34, 34, 30, 22, 12, 20, 23, 24, 30, 34, 34,
        30, 22, 12, 2, 3, 4, 5, 5, 7, 7, 10, 10, 2, 3, 4, 5, 5, 7, 7, 10,
        10, 20, 23, 24, 28, 34, 34, 30, 22, 12, 20, 23, 24, 30, 34, 34, 30, 22, 12, 2,
        3, 2, 1, 2, 3, 3, 2, 1, 2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3, 2,
        1, 2, 3, 3, 2, 1, 9, 8, 7, 2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3,
        2, 1, 2, 3, 3, 2, 1, 2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3, 4, 5,
        5, 7, 7, 10, 10, 2, 3, 4, 5, 5, 7, 7, 10, 10, 2, 3, 2, 1, 2, 3,
        3, 2, 1, 20, 24, 28, 34, 30, 26, 20, 15, 12, 15, 18, 20, 24, 25, 34, 30, 25,
        20, 16, 12, 15, 18, 20, 24, 31, 34, 30, 29, 23, 18, 12, 15, 18, 20, 24, 27, 34,
        30, 24, 20, 18, 12, 15, 18, 2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3, 2, 1,
        2, 3, 3, 2, 1, 2, 3, 2, 1, 2, 3, 3, 2, 1, 2, 3, 4, 5, 5, 7,
        7, 10, 10, 2, 3, 4, 5, 5, 7, 7, 10, 10, 9, 8, 7
    )

    /**
     * Delay in milliseconds between timer ticks, requested with both bounds at 20.
     */
    private val intervalMillis = RandomValues.between(20,20).toLong()
    /**
     * points and columns grow in step, one entry each per rendered column.
     */
    private val points = ArrayList<SubcolumnValue>()
    private val columns = ArrayList<AxisValue>()
    private var timer = Timer()
    /**
     * parseColor reads #AARRGGBB, so this is translucent white, used for bars and x grid lines.
     */
    private val columnColor = Color.parseColor("#ABFFFFFF")
    /**
     * The no-arg Handler binds to the looper of the constructing thread, so renderColumn runs
     * there rather than on the Timer thread.
     */
    private val handler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg.what == updateWhat){
                // Post-increment draws the column at the current index, then advances it for the
                // next tick.
                renderColumn(sampleIndex++, msg.obj as Float)
            }else{
                // The fallback message carries 0f, so the toast shows that number's text.
                Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun resetChart() {
        sampleIndex = 0
        chartView.isInteractive = false
    }

    private fun startTimer() {
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                val message = Message.obtain()
                try {
                    // The modulo wraps: with N samples, index N reads sampleData[0] again.
                    message.obj = sampleData[(sampleIndex) % (sampleData.size)].toFloat()
                    message.what = updateWhat
                    handler.sendMessage(message)
                } catch (e: Exception) {
                    message.what = 3
                    message.obj = 0f
                    handler.sendMessage(message)
                }
            }
        }
        try {
            // First run is immediate (delay 0), then one run every intervalMillis.
            timer.schedule(timerTask, 0, intervalMillis)
        } catch (e: Exception) {
            e.printStackTrace()
            timer.cancel()
            timer = Timer()
            timer.schedule(timerTask, 0, intervalMillis)
        }
    }

    private fun renderColumn(index: Int, value: Float) {
        points.add(SubcolumnValue(value, columnColor))
        columns.add(AxisValue(index.toFloat()))

        // After start the lists hold N columns (0..N-1); index N adds one more without removal,
        // and from N+1 on each add drops the oldest, so the window stays N+1 wide.
        if (index > sampleData.size) {
            points.removeAt(0)
            columns.removeAt(0)
        }

        val columnData = ColumnChartData()

        val pointsData = Column(points)

        val arrayList: ArrayList<Column> = ArrayList()
        arrayList.add(pointsData)
        columnData.setColumns(arrayList)

        val columnValues = Axis(columns)

        // Text color 0 is fully transparent and size 1, so x labels are hidden while grid lines
        // still show.
        columnValues.setTextColor(0)
        columnValues.setHasLines(true)
        columnValues.setLineColor(columnColor)
        columnValues.setTextSize(1)

        columnData.setAxisXBottom(columnValues)

        // The y axis draws no lines and hides its labels the same way.
        val axis = Axis()
        axis.setHasLines(false)
        axis.setTextColor(0)
        axis.setTextSize(1)
        axis.setMaxLabelChars(3)
        columnData.setAxisYLeft(axis)
        chartView.columnChartData = columnData
    }

    fun start(){
        Logger.d("AllPluginPass", "onCreate")
        resetChart()
        // Fills the chart in one synchronous pass; sampleIndex ends at sampleData.size, so the
        // timer continues from the wrapped start.
        for (i in sampleData.indices) {
            renderColumn(sampleIndex++, sampleData[i].toFloat())
        }
        startTimer()
    }

    fun pause(){
        Logger.d("AllPluginPass", "pause")
        timer.cancel()
    }

    fun resume(){
        Logger.d("AllPluginPass", "resume")
        startTimer()
    }
}
