/*
 * Declares the result bar that a console host drives. setup hands it the context, console, helper
 * and root view; displayResult, clear and the styling calls then update it. The two find methods
 * return the view shown for a pipe or for an alias id.
 */
package com.ss.aris.open.results;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

/**
 * The result bar: it shows the pipes found for what is typed; a tap runs one.
 */
public interface IResultView {

    void setup(Context context, Console console, IConsoleHelper consoleHelper, ViewGroup rootView);

    void displayResult(List<Pipe> results);

    void clear(boolean animated);

    void changeResultDisplay(int display);

    void setTextColor(ITextureAris.ColorType type, int color);

    void setTextSize(int size);

    void setTypeface(Typeface typeface);

    View findViewByPipe(Pipe pipe);

    View findViewByAliasId(int aliasId);
}
