/*
 * Builds and displays the folder overlay on an AdvanceConsole. showAllAppsOverlay and showOverlay
 * both lead into showFolderOverlay, which inflates a FolderOverlayView, fills a three-column grid
 * from the given pipe list and executes an entry when it is tapped. Only one overlay per pipe is
 * shown, because an existing overlay for the same pipe makes the call return early.
 */
package com.ss.arison.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.arison.LayoutRes;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;

import java.util.Iterator;
import java.util.List;

class FolderOverlays {


    /**
     * Takes the AliasPipe's list, drops each entry whose executable converts to a pipe with id
     * 101, then drops the alias pipe's own default entry, and shows the rest. Entries whose
     * executable does not convert stay in the list.
     */
    static void showAllAppsOverlay(Context context, Pipe pipe, AdvanceConsole console, AdvanceConsole.ViewEventCallback callback) {
        AbsPipeManager manager = console.getPipeManager();
        AliasPipe allAppsPipe = (AliasPipe) manager.getBasePipeById(AliasPipe.ID);
        List<Pipe> all = allAppsPipe.getAll();
        // Removal goes through the iterator so the list can shrink while it is walked without a
        // ConcurrentModificationException.
        Iterator<Pipe> iterator = all.iterator();
        while (iterator.hasNext()) {
            Pipe pipe1 = ScriptExecutor.convert(manager, iterator.next().getExecutable());
            if (pipe1 != null) {
                if (pipe1.getId() == 101) {
                    iterator.remove();
                }
            }
        }
        all.remove(allAppsPipe.getDefaultPipe());

        showFolderOverlay(context, pipe, console, all, callback);
    }

    static void showOverlay(Context context, Pipe pipe, AdvanceConsole console, List<Pipe> pipes) {
        showFolderOverlay(context, pipe, console, pipes, null);
    }


    public static void showFolderOverlay(Context context, Pipe pipe, AdvanceConsole console,
                                         List<Pipe> pipes, AdvanceConsole.ViewEventCallback callback) {
        // An overlay already registered for this pipe means it is on screen, so a second call does
        // nothing.
        View view = console.getOverlayByPipe(pipe);
        if (view != null) return;

        // Read once and captured, so every item bound later uses the color the console had when
        // the overlay opened.
        final int textColor = console.getTextColor();
        FolderOverlayView overlayView = (FolderOverlayView) LayoutInflater.from(context)
                .inflate(LayoutRes.layout_folder_overlay, null, false);
        overlayView.setLayoutManager(new GridLayoutManager(context, 3));
        final BaseQuickAdapter adapter = new BaseQuickAdapter<Pipe, BaseViewHolder>(
                LayoutRes.item_folder_pipe, pipes) {

            @Override
            protected void convert(BaseViewHolder helper, Pipe item) {
                FolderItemLayout layout = (FolderItemLayout) helper.itemView;
                BasePipe basePipe = item.getBasePipe();
                // An entry without a base pipe still gets its label and text color, just no icon.
                if (basePipe != null) {
                    basePipe.displayIcon(item, layout, textColor);
                }
                layout.getLabelView().setText(item.getDisplayName());
                layout.getLabelView().setTextColor(textColor);
            }
        };
        overlayView.setAdapter(adapter);
        overlayView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Pipe pipe = (Pipe) adapter.getItem(position);
                // A null item at the tapped position is skipped rather than executed.
                if (pipe != null) {
                    pipe.startExecution();
                }
            }
        });

        console.displayOverlay(overlayView, pipe, 200, 200, callback);
    }
}
