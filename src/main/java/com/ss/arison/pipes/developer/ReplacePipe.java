package com.ss.arison.pipes.developer;

/** "replace a b": the input with every a replaced by b (removed when b is not typed). */
public class ReplacePipe extends TextPipe {

    public ReplacePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "replace";
    }

    @Override
    protected String process(String input, String[] params) {
        // With no parameters the input passes through unchanged.
        if (params.length == 0) return input;
        // Plain text replacement of every occurrence, not a regular expression.
        return input.replace(params[0], params.length > 1 ? params[1] : "");
    }
}
