/*
 * Hosts overlay windows inside an attached display view and sends file requests to the file pipe.
 * attachDisplay must run before displayOverlay, which does nothing until then, and it applies the
 * launcher's typeface and text colour to the display. Each overlay view stays stored by pipe until
 * its window closes, so getOverlayByPipe finds it only while it is open. Opening a folder and
 * picking from a file list both run pipe 78 through onEnter.
 */
package com.ss.arison;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.impl.ArisFile;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.views.OverlayRelativeLayout;

import java.io.File;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.utils.DisplayUtil;

/**
 * A terminal launcher whose feed is a display view that a console widget attaches. Overlay
 * windows of pipes open in the feed, one per pipe, each in a window frame with its title and a close button.
 */
public abstract class BaseConsoleLauncher extends BaseTerminalLauncher {

    /**
     * Keyed by Pipe equality (id and executable), so a second overlay for an equal pipe replaces
     * the stored entry.
     */
    private final Map<Pipe, View> overlays = new HashMap<>();

    public void attachDisplay(IDisplayView display) {
        displayView = display;
        display.setTypeface(getTypeface());
        display.setTextColor(getTextColor());
    }

    @Override
    public View getOverlayByPipe(Pipe pipe) {
        return overlays.get(pipe);
    }

    @Override
    public void displayOverlay(final View view, final Pipe pipe, int widthDp, int heightDp, final ViewEventCallback callback) {
        if (displayView == null) return;
        // Width always fills the container; height is heightDp converted to pixels.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) DisplayUtil.dip2px(that, heightDp)));
        overlays.put(pipe, view);
        OverlayRelativeLayout window = (OverlayRelativeLayout) LayoutInflater.from(that)
                .inflate(LayoutRes.layout_overlay_window, null, false);
        ((ViewGroup) window.findViewById(IdRes.contentLayout)).addView(view);
        BasePipe base = pipe.getBasePipe();
        // A pipe with no base pipe gets icon id 0 in the title bar.
        window.addTitleBar(base == null ? 0 : base.resolveDefaultIcon(pipe), pipe.getDisplayName());
        displayView.display(window, new ViewEventCallback() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (callback != null) callback.onFocusChange(hasFocus);
            }

            @Override
            public boolean onViewClosed() {
                // The map entry is dropped before the caller is asked; with no callback the close
                // is accepted by returning true.
                overlays.remove(pipe);
                return callback == null || callback.onViewClosed();
            }
        });
    }

    /** Runs the file pipe (78) on the path: a folder is listed, a file opens. */
    private void runFilePipe(File file) {
        BasePipe filePipe = mPipeManager.getBasePipeById(78);
        // A null file, or no registered pipe with id 78, makes this do nothing.
        if (file == null || filePipe == null) return;
        onEnter(filePipe.getByExecutable(file.getAbsolutePath()), file.getName());
    }

    @Override
    public void displayFolder(File folder) {
        runFilePipe(folder);
    }

    @Override
    public void execute(List<ArisFile> files, int position) {
        // position must be a valid index into files, or get throws IndexOutOfBoundsException.
        runFilePipe(files.get(position).getFile());
    }
}
