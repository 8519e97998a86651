/*
 * Plots the device's memory usage as a live, scrolling line chart. A Timer thread samples
 * available and total memory every 500 ms. Each reading goes through a Handler to the thread that
 * built this object, which adds it to a window of recent points and redraws the chart.
 * requestFinish starts scaling readings down step by step and calls its listener once the scale
 * reaches its target. Call onCreate first; pause and resume stop and restart sampling.
 */
package com.ss.arison.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ss.common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class MemoryChart {
    private FinishListener finishListener;
    /**
     * X position of the next sample. Only the handler increments it, and resetChart sets it back
     * to 0.
     */
    private int sampleIndex;
    /**
     * points and xValues grow and shrink together, so each x label matches a plotted point.
     */
    private List<PointValue> points = new ArrayList<>();
    private List<AxisValue> xValues = new ArrayList<>();
    /**
     * Package-visible, and replaced in startSampling when the current one has been cancelled.
     */
    Timer timer = new Timer();

    private final Context context;
    private LineChartView chartView;
    /**
     * Fraction by which readings are scaled down. It grows toward animTarget only after
     * requestFinish raises the target above 0.
     */
    private float animProgress = 0f;
    private float animTarget = 0f;

    private UsageListener usageListener;

    public MemoryChart(Context context, LineChartView chartView) {
        this.context = context;
        this.chartView = chartView;
    }

    private void resetChart() {
        sampleIndex = 0;
        chartView.setInteractive(false);
    }

    public void setUsageListener(UsageListener usageListener) {
        this.usageListener = usageListener;
    }

    public interface UsageListener {
        void onUsageUpdate(long total, long avail, float usage);
    }

    public interface FinishListener {
        void onFinish();
    }

    private void startSampling() {

        // Runs on the Timer's thread, so it never touches the chart; results reach the view only
        // through the handler.
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    long avail = MemoryUtil.getAvailMemory(context);
                    long total = MemoryUtil.getTotalMemory();

                    final long used = total - avail;
                    final float usage = MemoryUtil.getUsagePercent(used);
                    // While animTarget is 0 this branch is never taken, and with no finish
                    // listener set nothing happens. After requestFinish, progress climbs in small
                    // random steps until it reaches 0.1. The listener then fires once, on this
                    // timer thread, and is cleared.
                    if (animProgress < animTarget) {
                        animProgress += com.ss.common.util.RandomValues.nextInt(20, 5) / 2500f;
                    } else {
                        if (finishListener != null) {
                            finishListener.onFinish();
                            finishListener = null;
                        }
                    }

                    if (usageListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                usageListener.onUsageUpdate(total, avail, usage);
                            }
                        });
                    }

                    // For example, a usage of 50.00 with animProgress at 0.1 is plotted as 45.
                    msg.obj = usage * (1f - animProgress);
                    msg.what = 101;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any failure while reading memory is sent with a code other than 101, which
                    // the handler shows as a toast.
                    msg.what = 3;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                }
            }
        };


        // Timer.schedule throws IllegalStateException on a cancelled Timer, as after pause. The
        // catch replaces the timer and schedules again, which is how resume restarts sampling.
        try {
            timer.schedule(task, 0, (long) (500));
        } catch (Exception ex) {
            ex.printStackTrace();
            timer.cancel();
            timer = new Timer();
            timer.schedule(task, 0, (long) (500));
        }
    }

    /**
     * Created during field initialisation, so it runs on the Looper of the thread that constructs
     * MemoryChart; that thread must have one.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 101)
                Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            else {
                addSample(sampleIndex++, (float) msg.obj);
            }
        }
    };

    private void addSample(int index, float load) {
        points.add(new PointValue(index, load));
        xValues.add(new AxisValue(index));

        // Once index passes 60, the oldest point is dropped with each new one, keeping a window of
        // 61 samples: after indices 0 to 60, adding 61 removes index 0.
        if (index > 60) {
            points.remove(0);
            xValues.remove(0);
        }

        // The whole chart data is rebuilt on every sample, so a change to lineColor shows from the
        // next sample on.
        Line line = new Line(points);
        line.setColor(lineColor);
        line.setStrokeWidth(2);
        line.setCubic(true);
        line.setFilled(true);
        line.setHasPoints(false);

        List<Line> lines = new ArrayList<>();
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis(xValues);

        // Text colour 0 is fully transparent, which hides the x labels but keeps the grid lines.
        axisX.setTextColor(0);
        axisX.setHasLines(true);
        axisX.setLineColor(lineColor);
        axisX.setTextSize(6);
        axisX.setMaxLabelChars(2);

        data.setAxisXBottom(axisX);

        Axis axisY = new Axis();

        axisY.setHasLines(true);
        axisY.setTextColor(lineColor);
        axisY.setLineColor(lineColor);
        axisY.setTextSize(6);
        axisY.setMaxLabelChars(3);

        data.setAxisYLeft(axisY);

        chartView.setLineChartData(data);
    }


    public void onCreate() {
        Logger.d("AllPluginPass", "onCreate");
        resetChart();
        startSampling();
    }


    public void stop() {
        timer.cancel();
    }


    public void pause() {
        Logger.d("AllPluginPass", "pause");
        timer.cancel();
    }

    public void resume() {
        Logger.d("AllPluginPass", "resume");
        startSampling();
    }

    public int lineColor = Color.RED;

    /**
     * Readings start shrinking on the next tick. A second call before the listener fires replaces
     * the listener.
     */
    public void requestFinish(FinishListener listener) {
        animTarget = 0.1f;

        finishListener = listener;
    }
}
