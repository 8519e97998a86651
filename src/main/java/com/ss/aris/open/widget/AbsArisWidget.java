package com.ss.aris.open.widget;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A console widget with repeating tasks of its own and a storage reading.
 */
public abstract class AbsArisWidget extends ArisWidget {

    private final Handler taskHandler = new Handler(Looper.getMainLooper());

    /** Runs the task every intervalMillis (skipped while paused) until the widget is destroyed. */
    protected void registerIntervalTask(final Function0<Unit> task, final long intervalMillis) {
        // The first run comes one interval after registering, not at once; each call adds a loop
        // that only onDestroy ends.
        taskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A paused run is skipped, but the next one is still scheduled.
                if (!hasPaused) task.invoke();
                taskHandler.postDelayed(this, intervalMillis);
            }
        }, intervalMillis);
    }

    /** Free space of the external storage, in percent. */
    protected int getAvailableExternalMemory() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        // Long math before the cast: 32 GB total with 8 GB available gives 25. A total of 0 gives
        // 0.
        return total <= 0 ? 0 : (int) (stat.getAvailableBytes() * 100 / total);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every interval task at once, together with the base class's own cleanup.
        taskHandler.removeCallbacksAndMessages(null);
    }
}
