package com.ss.arison.pipes.developer;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Splits the input by the typed separator (by spaces when none is typed), one part a line. */
public class SplitPipe extends TextPipe {

    public SplitPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "split";
    }

    @Override
    protected String process(String input, String[] params) {
        // Pattern.quote keeps the separator literal, so "." splits on dots. Trimming avoids an
        // empty first part when splitting on whitespace.
        String[] parts = params.length == 0 ? input.trim().split("\\s+") : input.split(Pattern.quote(params[0]));
        return TextUtils.join("\n", parts);
    }
}
