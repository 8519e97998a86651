package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A command that opens a window over the console.
 */
public abstract class OverlayPipe extends SimpleActionPipe {

    public OverlayPipe(int id) {
        super(id);
    }

    public abstract void onParamsEmpty(Pipe pipe, OutputCallback callback);

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        // Every run goes to onParamsEmpty; doExecute receives no input, so parameters never reach
        // it.
        onParamsEmpty(pipe, callback);
    }
}
