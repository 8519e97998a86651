/*
 * Action pipe named "store". When run, it asks the host context to open its theme store through
 * IConfigBridge, or prints a message when the context is not such a bridge.
 */
package indi.shinado.piping.pipes.impl;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.bridge.IConfigBridge;

/**
 * Opens the theme store of the host.
 */
public class StorePipe extends SimpleActionPipe {

    public StorePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "store";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        // The context comes from the pipe's attach, so this depends on which context the pipe
        // manager was built with.
        if (context instanceof IConfigBridge) ((IConfigBridge) context).store();
        else callback.onOutput("store: not available here");
    }
}
