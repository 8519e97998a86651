package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * An action that shows only when its whole name is typed.
 */
public abstract class GhostActionPipe extends SimpleActionPipe {

    public GhostActionPipe(int id) {
        super(id);
    }

    @Override
    public Pipe search(Instruction instruction) {
        // The whole trimmed input, parameters included, must equal the display name ignoring case;
        // a prefix or a partial word finds nothing.
        if (instruction == null || !getDisplayName().equalsIgnoreCase(instruction.input)) return null;
        // A copy of the result, so fulfill never changes the shared result.
        Pipe pipe = new Pipe(getResult());
        fulfill(pipe, instruction);
        return pipe;
    }
}
