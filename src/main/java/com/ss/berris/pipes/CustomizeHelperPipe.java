/*
 * One-shot helper pipe: running it prints a customization message and removes the pipe's item from
 * its folder, so it no longer shows there after use.
 */
package com.ss.berris.pipes;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.GhostActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import com.ss.berris.res.PipeStringResources;

import indi.shinado.piping.pipes.core.PipeManager;

public class CustomizeHelperPipe extends GhostActionPipe {
    public CustomizeHelperPipe(int id) {
        super(id);
    }

    @Override
    protected void doExecute(Pipe item, BasePipe.OutputCallback callback) {
        // The cast requires the pipe manager to be a PipeManager, because removeFromFolder is
        // called on that type.
        callback.onOutput(context.getString(PipeStringResources.p_customize_msg));
        ((PipeManager) getPipeManager()).removeFromFolder(item);
    }

    @Override
    public String getDisplayName() {
        return context.getString(PipeStringResources.p_customize_name);
    }
}
