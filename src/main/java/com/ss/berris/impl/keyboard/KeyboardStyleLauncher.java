/*
 * Launcher base for the keyboard-style interface: it starts the pipe manager for the initial
 * result screen, clears the result view when nothing matches, and turns each posted notification
 * into a feed item. Notification handling looks up the pipe registered for the notifying package,
 * attaches a tap action to it, and hands a "com.ss.feed" instruction string plus that pipe to
 * display. Pipes are supplied by ContactAwarePipesLoader.
 */
package com.ss.berris.impl.keyboard;

import android.app.PendingIntent;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.results.IResultView;
import com.ss.berris.BaseBerrisLauncher;
import com.ss.berris.pipes.ContactAwarePipesLoader;
import com.ss.common.Logger;

import indi.shinado.piping.feed.NotificationEvent;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.utils.WebsiteUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public abstract class KeyboardStyleLauncher extends BaseBerrisLauncher {

    /**
     * Both start variants end here; starting the pipe manager is the only work beyond the log
     * line.
     */
    protected void startWithEmptyResults() {
        logMessage("displayResultsOnEmpty");
        getPipeManager().start();
    }

    /**
     * Adds its own log line, then runs the same start path as startWithEmptyResults.
     */
    protected void startWithStartResults() {
        logMessage("displayResultsOnStart");
        startWithEmptyResults();
    }

    @Override
    protected void goodToGo() {
    }

    @Override
    public void onNothing() {
        super.onNothing();
        // Reads the field once into a local so the null check and the call use the same view; an
        // empty list clears whatever results are shown.
        IResultView resultView = this.resultView;
        if(resultView != null)
            resultView.displayResult(new ArrayList<>());
    }

    /**
     * EventBus calls this for each posted NotificationEvent once the launcher is registered with
     * it.
     */
    @Subscribe
    public void onNotificationEvent(final NotificationEvent event){
        // Builds the pipe reference for the notifying app from type "pipe", id 2 and the event's
        // package; the same string is later embedded in the feed instruction.
        String executable = new PRI("pipe")
                .addId(2).addExecutable(event.pkg)
                .toString();
        final Pipe item = ScriptExecutor.getPipe(mPipeManager, executable);

        String title = event.title;
        String content = event.content;
        // With no matching pipe the name is empty and display still runs, receiving a null item.
        String name = item != null ? item.getDisplayName() : "";

        PendingIntent pendingIntent = event.intent;
        PRI pri = new PRI("com.ss.feed");
        if(item != null){
            // open the first link found in the notification text, if any
            final String url = WebsiteUtil.extractUrl(content);
            // A URL found in the content takes precedence, so tapping opens that URL; otherwise
            // the notification's own PendingIntent is kept as the tap action.
            if(url != null){
                item.pendingIntent = new Runnable() {
                    @Override
                    public void run() {
                        WebsiteUtil.start(that, url);
                    }
                };
            }else{
                item.pendingIntent = pendingIntent;
            }
        }

        Logger.d("NotificationService", "title: " + title);
        Logger.d("NotificationService", "name: " + name);
        Logger.d("NotificationService", "msg: " + content);
        Logger.d("NotificationService", "executable: " + executable);
        Logger.d("NotificationService", "item: " + (item == null ? "NULL" : item.getDisplayName()));
        Logger.d("NotificationService", "pendingIntent: " + pendingIntent);
        Logger.d("NotificationService", "item.pi: " + (item != null ? item.pendingIntent : "NULL"));

        // The feed instruction carries the executable and the name, title and content as
        // parameters; display gets both the string and the pipe that holds the tap action.
        pri.addExecutable(executable);
        pri.addParameter("name", name);
        pri.addParameter("title", title);
        pri.addParameter("content", content);

        Logger.d("NotificationService", "display: " + item);
        display(pri.toString(), item);
    }

    @Override
    protected IPipesLoader providePipesLoader() {
        return new ContactAwarePipesLoader();
    }
}
