package com.ss.arison.pipes.developer;

/** "substring start [end]": the part of the input between the typed indices. */
public class SubStringPipe extends TextPipe {

    public SubStringPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "substring";
    }

    @Override
    protected String process(String input, String[] params) {
        int start = params.length > 0 ? Integer.parseInt(params[0]) : 0;
        int end = params.length > 1 ? Integer.parseInt(params[1]) : input.length();
        // Start past end, or an index outside the input, throws. TextPipe shows the message.
        // "substring 2" on "hello" gives "llo".
        return input.substring(start, end);
    }
}
