package com.ss.arison.pipes.developer;

import org.json.JSONObject;

/** The input is a JSON object: the value of the typed key. */
public class JGetPipe extends TextPipe {

    public JGetPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "jget";
    }

    @Override
    protected String process(String input, String[] params) throws Exception {
        if (params.length == 0) return "jget: type the key";
        // A missing key or non-object input throws. TextPipe turns that into "jget: <message>".
        return new JSONObject(input.trim()).get(params[0]).toString();
    }
}
