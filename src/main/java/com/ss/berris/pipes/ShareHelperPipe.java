/*
 * A ghost action pipe that opens the system share chooser with the app's store page link as plain
 * text, titled with its display name, then asks the pipe manager to drop the item from its folder.
 */
package com.ss.berris.pipes;

import android.content.Intent;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.GhostActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.PipeManager;

/** "share": shares the app's store link, then leaves the home tiles, as the other helpers do. */
public class ShareHelperPipe extends GhostActionPipe {

    public ShareHelperPipe(int id) {
        super(id);
    }

    @Override
    protected void doExecute(Pipe item, BasePipe.OutputCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The new-task flag goes on the chooser, the intent actually started, since context need
        // not be an Activity.
        context.startActivity(Intent.createChooser(send, getDisplayName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ((PipeManager) getPipeManager()).removeFromFolder(item);
    }

    @Override
    public String getDisplayName() {
        return "share";
    }
}
