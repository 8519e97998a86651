package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A command that is never found by typing; it runs from a script or an alias.
 */
public abstract class ExecuteOnlyPipe extends BasePipe {

    public ExecuteOnlyPipe(int id) {
        super(id);
    }

    public abstract void onParamsEmpty(Pipe pipe, OutputCallback callback);

    @Override
    public Collection<Pipe> query(Instruction instruction) {
        // Always a new, empty list, so typing never lists this command; it is reached only through
        // execute.
        return new ArrayList<>();
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        // The typed input is ignored: every run goes to onParamsEmpty.
        onParamsEmpty(pipe, callback);
    }
}
