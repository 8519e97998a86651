/*
 * Memory readings for the chart, all in bytes: available memory from ActivityManager, total memory
 * parsed from /proc/meminfo, and used memory turned into a percentage of the total.
 */
package com.ss.arison.chart;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;

public class MemoryUtil {
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Reads the total again on each call and rounds half up to two decimals; for example, 3 GiB
     * used of 4 GiB gives 75.00. If the total comes back 0, the division gives NaN or infinity and
     * the BigDecimal constructor throws NumberFormatException.
     */
    public static float getUsagePercent(long used) {
        long totalMemorys = getTotalMemory();

        BigDecimal b = new BigDecimal((double) used / (double) totalMemorys * 100d);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Takes the second whitespace-separated field of the file's first line and multiplies it by
     * 1024. Any read or parse failure returns 0.
     */
    public static long getTotalMemory() {
        String path = "/proc/meminfo";
        String firstLine;
        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(path);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            firstLine = localBufferedReader.readLine();
            arrayOfString = firstLine.split("\\s+");
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue();//（总内存）转换为KB
            localBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initial_memory * 1024;
    }
}
