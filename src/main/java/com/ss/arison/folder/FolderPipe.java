/*
 * Opens the folder overlay of alias entries when run with no parameters, and keeps an open overlay
 * in step with app changes. Registering with the default EventBus in onCreate and unregistering in
 * onDestroy bound the period in which app add and remove events arrive. Each handler looks up the
 * overlay registered for this pipe's default pipe and adds or removes the event's pipe, doing
 * nothing when the console is not an AdvanceConsole or no such overlay is open.
 */
package com.ss.arison.folder;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.OverlayPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.DrawableRes;

import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent;
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderPipe extends OverlayPipe {
    public FolderPipe(int id) {
        super(id);
    }

    @Subscribe
    public void onAppAdded(OnAppAddEvent event) {
        Console console = this.console;
        if (console instanceof AdvanceConsole) {
            FolderOverlayView overlay = (FolderOverlayView) ((AdvanceConsole)console).getOverlayByPipe(getDefaultPipe());
            if (overlay == null) return;

            overlay.addPipe(event.pipe);
        }
    }

    @Subscribe
    public void onAppRemove(OnAppRemoveEvent event) {
        Console console = this.console;
        if (console instanceof AdvanceConsole) {
            FolderOverlayView overlay = (FolderOverlayView) ((AdvanceConsole)console).getOverlayByPipe(getDefaultPipe());
            if (overlay == null) return;

            overlay.removePipe(event.pipe);
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with the unregister in onDestroy, so events stop reaching this pipe once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        Console console = this.console;
        if (console instanceof AdvanceConsole) {
            // The callback ignores focus changes and returns true when the view is closed.
            FolderOverlays.showAllAppsOverlay(context, pipe, (AdvanceConsole) console,
                    new AdvanceConsole.ViewEventCallback() {
                @Override
                public void onFocusChange(boolean hasFocus) {
                }

                @Override
                public boolean onViewClosed() {
                    return true;
                }
            });
        }
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return DrawableRes.ic_p_folder;
    }

    private void displayGuide() {
    }

    @Override
    public String getDisplayName() {
        return "folder";
    }
}
