/*
 * Contract for the console's output feed. connect hands it the context, console, pipe manager and
 * root view it works with. The display overloads show a pipe's text, a DialogMessage card or a
 * custom view with its event callback. The input overloads echo typed text and report through a
 * callback once it is shown. The remaining methods restyle the feed, clear or scroll it, and
 * follow the host's resume, pause and stop.
 */
package indi.shinado.piping.console.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;

/**
 * The console's output feed.
 */
public interface IDisplayView {

    void connect(Context context, Console console, AbsPipeManager pipeManager, View view);

    void display(String message, Pipe pipe);

    void display(DialogMessage message);

    void display(View view, AdvanceConsole.ViewEventCallback callback);

    void display(Overlay.IDisplayable view, AdvanceConsole.ViewEventCallback callback);

    void input(String string, OnMessageDisplayedCallback callback);

    void input(String string, TypingOption option, OnMessageDisplayedCallback callback);

    void notify(Pipe pipe);

    String getLastInput(int fromEnd);

    void changeNotificationStyle(int style);

    void clear(boolean forced);

    void scrollDown();

    void onResume();

    void onPause();

    void stop();

    void setTextColor(int color);

    void setTypeface(Typeface typeface);

    void setTextSize(int size);

    void reset(int style);
}
