/*
 * Filters the chained input line by line, keeping the lines for which keep() is true and rejoining
 * them with newlines; subclasses can change the test by overriding keep().
 */
package com.ss.arison.pipes.developer;

import android.text.TextUtils;

/** Keeps the lines of the input that start with the typed text. */
public class StartWithPipe extends TextPipe {

    public StartWithPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "startwith";
    }

    protected boolean keep(String line, String text) {
        return line.startsWith(text);
    }

    @Override
    protected String process(String input, String[] params) {
        // Several parameters are rejoined with single spaces. With none, the text is empty and
        // every line is kept.
        String text = TextUtils.join(" ", params);
        StringBuilder sb = new StringBuilder();
        for (String line : input.split("\n")) {
            if (!keep(line, text)) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(line);
        }
        return sb.toString();
    }
}
