package com.ss.arison.pipes.developer;

import org.json.JSONArray;

/** The input is a JSON array: its elements one a line, or the one at the typed index. */
public class JArrayPipe extends TextPipe {

    public JArrayPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "jarray";
    }

    @Override
    protected String process(String input, String[] params) throws Exception {
        // The whole trimmed input must be one JSON array.
        JSONArray array = new JSONArray(input.trim());
        // A non-numeric or out-of-range index throws. TextPipe then outputs the message.
        if (params.length > 0) return array.get(Integer.parseInt(params[0])).toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            if (i > 0) sb.append('\n');
            sb.append(array.get(i));
        }
        return sb.toString();
    }
}
