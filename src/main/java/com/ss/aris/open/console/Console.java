package com.ss.aris.open.console;

import android.content.Intent;

import com.ss.aris.open.console.impl.PermissionCallback;

import indi.shinado.piping.pipes.core.AbsPipeManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * What pipes, widgets and views see of the console they run in.
 */
public interface Console {

    /**
     * The manager that holds the pipes this console runs.
     */
    AbsPipeManager getPipeManager();

    boolean showInputMethod(boolean animated);

    boolean hideInputMethod(boolean animated);

    /**
     * The callback gets whether the permissions were granted and whether to show the rationale.
     */
    void requestPermission(String[] permissions, PermissionCallback callback);

    /** Starts the intent for a result; the callback gets the result code and data. */
    void requestResult(Intent intent, Function2<Integer, Intent, Unit> callback);

    /** Runs the block once the console has loaded its pipes (at once if it already has). */
    void waitUntilReady(Function0<Unit> block);
}
