/*
 * Stand-in for the app's analytics front. The analytics service behind it is outside code that
 * cannot be had here, so every event is only recorded on the device: written to the debug log,
 * and counted per event name in the "analytics" preferences. Nothing is sent anywhere.
 */
package com.ss.berris.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.common.Logger;

public class Analytics {

    /**
     * The tag under which every event is logged.
     */
    private static final String TAG = "Analytics";

    /** Logs the event with its values and adds one to the event's count. */
    private static void record(Context context, String event, String... values) {
        // For example, record(c, "menu", "a", "b") logs "menu: a, b", while an event with no
        // values logs just "menu".
        Logger.d(TAG, values.length == 0 ? event : event + ": " + TextUtils.join(", ", values));
        SharedPreferences prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        // The count is kept per event name only: different values do not split it.
        prefs.edit().putInt(event, prefs.getInt(event, 0) + 1).apply();
    }

    public static void logEvent(Context context, String event) {
        record(context, event);
    }

    public static void logEvent(Context context, String event, String value) {
        record(context, event, value);
    }

    /** The value is sent as parameter key of the event. */
    public static void logEvent(Context context, String event, String key, String value) {
        // Key and value are joined into one value, e.g. "key=value".
        record(context, event, key + "=" + value);
    }

    public static void logEventValue(Context context, String event, String value) {
        record(context, event, value);
    }

    public static void logAction(Context context, String category, String action) {
        // The category is the counted name; the action is only logged.
        record(context, category, action);
    }

    /** The event is named prefix + event, e.g. "exe_" + "menu". */
    public static void logPrefixedEvent(Context context, String prefix, String event, String value) {
        // The joined name is the one counted, so "exe_menu" is counted apart from "menu".
        record(context, prefix + event, value);
    }

    public static void log(Context context, String tag, String message) {
        // The tag is counted as an event name.
        record(context, tag, message);
    }

    public static void sendEvent(Context context, String event) {
        record(context, event);
    }

    public static void sendEvent(Context context, String event, String key, String value) {
        record(context, event, key + "=" + value);
    }

    public static void sendCategoryEvent(Context context, String category, String event) {
        // The category is counted and the event is only logged.
        record(context, category, event);
    }

    public static void track(Context context, String event) {
        record(context, event);
    }

    public static void track(Context context, String event, String value) {
        record(context, event, value);
    }

    public static void trackWithValue(Context context, String event, String value) {
        record(context, event, value);
    }

    public static void trackInCategory(Context context, String event, String category, String value) {
        // Unlike sendCategoryEvent, the event is the counted name here, and the category and value
        // are both logged: "event: category, value".
        record(context, event, category, value);
    }

    /** Screen time is not measured here: only the screen change is logged. */
    public static void onResume(Context context) {
        // Nothing is counted; resume and pause are only logged.
        Logger.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Logger.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
