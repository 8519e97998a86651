package com.ss.arison.pipes.developer;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A pipe that turns the output of the pipe before it into its own, by what is typed after its
 * name: "http example.com/list.json > jarray 0".
 */
abstract class TextPipe extends SimpleActionPipe {

    TextPipe(int id) {
        super(id);
    }

    /** The output for the chained input and the typed parameters. */
    protected abstract String process(String input, String[] params) throws Exception;

    /**
     * The typed parameters; the words of the executable when the pipe runs from a script (none
     * when the executable only names the command).
     */
    static String[] params(Pipe pipe) {
        Instruction instruction = pipe.getInstruction();
        // Parameters parsed from the instruction take precedence over the executable.
        if (instruction != null) return instruction.params;
        String exe = pipe.getExecutable().trim();
        // The executable is split on runs of whitespace.
        return exe.isEmpty() || exe.equals(pipe.getDisplayName()) ? new String[0] : exe.split("\\s+");
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        execute(pipe, null, callback);
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        // A null input means the pipe ran alone rather than after another pipe.
        if (input == null) {
            callback.onOutput(getDisplayName() + ": no input, use it after another pipe: ... > " + getDisplayName());
            return;
        }
        try {
            callback.onOutput(process(input, params(pipe)));
        } catch (Exception e) {
            // Any exception from process becomes a one-line output prefixed with the name. Nothing
            // is thrown to the console.
            callback.onOutput(getDisplayName() + ": " + e.getMessage());
        }
    }
}
