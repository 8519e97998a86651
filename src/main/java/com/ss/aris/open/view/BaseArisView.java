/*
 * Turns system broadcasts and a one-second main-thread ticker into calls to no-op hooks that
 * subclasses override. onCreate must run before start, because start and both receivers use the
 * stored context. start registers two receivers and posts the ticker. onDestroy clears every
 * pending handler message and unregisters the receivers only if start ran. Pausing only stops the
 * ticker's work; broadcasts still reach the battery and Wi-Fi hooks.
 */
package com.ss.aris.open.view;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.pri.PRI;

import java.util.Calendar;

/**
 * A view a console hosts (a widget): created with the host context and the console, asked for
 * its view, paused, resumed and destroyed with the launcher. start() feeds it the device status
 * through the on.../refresh... callbacks: battery and Wi-Fi as they change, the time every
 * second, the date when the day changes, memory use every 3 seconds (not while paused).
 */
public abstract class BaseArisView {

    public static final int WIFI_STATUS_OFFLINE = 0;
    public static final int WIFI_STATUS_ONLINE = 1;

    private Context context;
    private Console console;
    protected boolean hasPaused = false;
    protected boolean hasDestroyed = false;

    /**
     * The handler is bound to the main looper, so the ticker and the refresh hooks it calls run on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stops start from registering twice, and stops onDestroy from unregistering receivers that
     * were never registered.
     */
    private boolean started = false;
    /**
     * -1 is never a day of the year, so the first unpaused tick always calls refreshDate.
     */
    private int day = -1;
    private int ticks = 0;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Example: level 45 on scale 50 gives 90. A scale of zero or less passes the raw level
            // through.
            onBatteryPercentChanged(scale <= 0 ? level : level * 100 / scale);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            onBatteryStatusChanged(status == BatteryManager.BATTERY_STATUS_CHARGING ? "CHARGING"
                    : status == BatteryManager.BATTERY_STATUS_FULL ? "FULL"
                    : status == BatteryManager.BATTERY_STATUS_DISCHARGING ? "DISCHARGING"
                    : status == BatteryManager.BATTERY_STATUS_NOT_CHARGING ? "NOT CHARGING" : "UNKNOWN");
        }
    };

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Online only for a connected Wi-Fi network; a mobile data connection counts as
            // offline.
            boolean online = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
            onWiFiStatusChanged(online ? WIFI_STATUS_ONLINE : WIFI_STATUS_OFFLINE);
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // With 101 levels, calculateSignalLevel maps the RSSI onto 0..100; when offline the
            // signal is reported as 0.
            onWiFiSignalChanged(!online || wifi == null ? 0
                    : WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 101));
        }
    };

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // While paused, the ticker keeps rescheduling but skips every refresh, so day and
            // ticks stay frozen until resume.
            if (!hasPaused) {
                refreshTime();
                int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                if (today != day) {
                    day = today;
                    refreshDate();
                }
                // ticks starts at 0, so memory refreshes on the first unpaused tick and then every
                // third one; paused ticks do not advance the count.
                if (ticks++ % 3 == 0) refreshMemory(getMemoryUsage());
            }
            // Rescheduled on every run; only removeCallbacksAndMessages in onDestroy stops the
            // loop.
            handler.postDelayed(this, 1000);
        }
    };

    public void onCreate(Context context, Console console) {
        this.context = context;
        this.console = console;
    }

    public Context getContext() {
        return context;
    }

    public Console getConsole() {
        return console;
    }

    /** The view for the group; a widget overrides one of the two forms (some take no null PRI). */
    public View getView(ViewGroup group) {
        return getView(group, new PRI("widget"));
    }

    public View getView(ViewGroup group, PRI pri) {
        return null;
    }

    /** Width and height the view asks for, or null for what its layout gives. */
    public int[] getSize() {
        return null;
    }

    /** Starts the status feed (once). */
    public void start() {
        // A second call returns early. After onDestroy, started is false again, so a later start
        // registers afresh.
        if (started) return;
        started = true;
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the battery hooks fire right after
        // registration with the current state.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        IntentFilter wifi = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        wifi.addAction(WifiManager.RSSI_CHANGED_ACTION);
        context.registerReceiver(wifiReceiver, wifi);
        handler.post(ticker);
    }

    public void onPause() {
        hasPaused = true;
    }

    public void onResume() {
        hasPaused = false;
    }

    public void onDestroy() {
        hasDestroyed = true;
        // Removes the ticker along with any other message on this handler. The receivers are
        // unregistered only if start ran, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        handler.removeCallbacksAndMessages(null);
        if (started) {
            started = false;
            context.unregisterReceiver(batteryReceiver);
            context.unregisterReceiver(wifiReceiver);
        }
    }

    /** Memory in use, in percent. */
    private int getMemoryUsage() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Example: 8000 MB total and 2000 MB available gives 75; a total of zero or less gives 0.
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    public void onBatteryPercentChanged(int percent) {
    }

    public void onBatteryStatusChanged(String status) {
    }

    public void onWiFiStatusChanged(int status) {
    }

    public void onWiFiSignalChanged(int level) {
    }

    public void onBluetoothStatusChanged(int status) {
    }

    public void onBluetoothSignalChanged(int level) {
    }

    public void refreshTime() {
    }

    public void refreshDate() {
    }

    public void refreshMemory(int percent) {
    }
}
