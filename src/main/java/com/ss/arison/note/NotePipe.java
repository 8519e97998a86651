/*
 * Keeps notes in a private preferences file under one key, joined by newlines, and prints them
 * back. The note text comes from what was typed after the command, or else from the trimmed output
 * of the previous pipe. With no text it prints the notes; otherwise it appends the text and
 * confirms.
 */
package com.ss.arison.note;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * "note some text" keeps the text (or the output of the pipe before) as a note; "note" alone
 * types the notes kept so far.
 */
public class NotePipe extends SimpleActionPipe {

    private static final String KEY = "notes";

    public NotePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "note";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        execute(pipe, null, callback);
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("notes", Context.MODE_PRIVATE);
        String notes = prefs.getString(KEY, "");
        Instruction instruction = pipe.getInstruction();
        // The text is whatever the typed input holds past the instruction body, so input "note buy
        // milk" with body "note" gives "buy milk".
        String text = instruction == null ? "" : instruction.input.substring(instruction.body.length()).trim();
        if (text.isEmpty() && input != null) text = input.trim();
        if (text.isEmpty()) {
            callback.onOutput(notes.isEmpty() ? "no notes yet, type: note <text>" : notes);
        } else {
            // The first note is stored alone; later ones follow a newline, so "a" then "b" is
            // stored as "a\nb".
            prefs.edit().putString(KEY, notes.isEmpty() ? text : notes + "\n" + text).apply();
            callback.onOutput("note saved");
        }
    }
}
