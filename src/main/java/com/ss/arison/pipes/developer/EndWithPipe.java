package com.ss.arison.pipes.developer;

/** Keeps the lines of the input that end with the typed text. */
public class EndWithPipe extends StartWithPipe {

    public EndWithPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "endwith";
    }

    @Override
    protected boolean keep(String line, String text) {
        // endsWith is true for empty text, so with nothing typed every line is kept.
        return line.endsWith(text);
    }
}
