package com.ss.aris.open.feed;

import com.ss.aris.open.pipes.entity.Pipe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One entry of the console feed: its raw value, what is displayed of it, the pipe it came from
 * and when.
 */
public class FeedItem {
    public String value;
    public CharSequence display = "";
    public Pipe pipe;
    /**
     * Set when the item is created. getDefaultFormatedTime shows it in the device's time zone.
     */
    public long timestamp = System.currentTimeMillis();

    public FeedItem(String value) {
        this.value = value;
    }

    /** What the entry shows: its display text once set, its value before. */
    public CharSequence getDisplayValue() {
        // A null or empty display falls back to value, which may itself be null.
        return display != null && display.length() > 0 ? display : value;
    }

    public String getDefaultFormatedTime() {
        // 24-hour clock, for example 14:05. A new formatter is made on each call.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timestamp));
    }
}
