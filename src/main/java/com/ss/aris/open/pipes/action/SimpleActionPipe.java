package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Collection;

/**
 * A command that does one thing: found by its name, it runs doExecute.
 */
public abstract class SimpleActionPipe extends BasePipe {

    /** The pipe this command shows as its result. */
    protected Pipe result;

    public SimpleActionPipe(int id) {
        super(id);
    }

    protected abstract void doExecute(Pipe pipe, OutputCallback callback);

    /** Whether the result takes the console's pipe colour. */
    public boolean shouldApplyColor() {
        return true;
    }

    protected Pipe getResult() {
        // getDefaultPipe is called on first use, and again on later calls only while it returns
        // null.
        if (result == null) result = getDefaultPipe();
        return result;
    }

    /** The result when the typed command word matches the name, else null. */
    public Pipe search(Instruction instruction) {
        // Null or blank input finds nothing.
        if (instruction == null || instruction.isEmpty()) return null;
        Pipe pipe = getResult();
        // Only the lower-cased command word is matched; parameters never affect whether this
        // command is found.
        if (!pipe.getSearchableName().matches(instruction.body)) return null;
        // A copy, so whatever fulfill sets stays off the cached result that later searches start
        // from.
        pipe = new Pipe(pipe);
        fulfill(pipe, instruction);
        return pipe;
    }

    @Override
    public Collection<Pipe> query(Instruction instruction) {
        // Fills result even when search returns early on null or empty input.
        getResult();
        return single(search(instruction));
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        // The input is dropped; doExecute sees only the pipe.
        doExecute(pipe, callback);
    }
}
