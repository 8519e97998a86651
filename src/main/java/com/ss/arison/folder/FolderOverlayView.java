/*
 * Grid list view used as the folder overlay; addPipe and removePipe change its items while it is
 * shown, which needs a BaseQuickAdapter to be set first, as FolderOverlays.showFolderOverlay does.
 */
package com.ss.arison.folder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.aris.open.pipes.entity.Pipe;

public class FolderOverlayView extends RecyclerView {
    public FolderOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void addPipe(Pipe pipe) {
        ((BaseQuickAdapter) getAdapter()).addData(pipe);
    }

    void removePipe(Pipe pipe) {
        ((BaseQuickAdapter) getAdapter()).remove(pipe);
    }
}
