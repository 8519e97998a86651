package com.ss.common;

/** The debug log, under the name the app's own packages use. */
public class Logger extends com.ss.aris.open.util.Logger {
}
