/*
 * Parses the chained input as any JSON value and walks it depth first. Each object that contains
 * the typed key is appended as one line, and matches nested inside it follow after it.
 */
package com.ss.arison.pipes.developer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/** The input is JSON: every object in it that holds the typed key (the key's parent), one a line. */
public class JParentPipe extends TextPipe {

    public JParentPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "jparent";
    }

    @Override
    protected String process(String input, String[] params) throws Exception {
        if (params.length == 0) return "jparent: type the key";
        StringBuilder sb = new StringBuilder();
        // JSONTokener.nextValue accepts an array as well as an object at the top level.
        collect(new JSONTokener(input.trim()).nextValue(), params[0], sb);
        return sb.length() == 0 ? "jparent: no key " + params[0] : sb.toString();
    }

    private static void collect(Object json, String key, StringBuilder sb) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            // The whole object is appended and its children are still searched, so {"a":{"a":1}}
            // with key a gives two lines: the outer object, then {"a":1}.
            if (object.has(key)) sb.append(sb.length() > 0 ? "\n" : "").append(object);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                collect(object.opt(keys.next()), key, sb);
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) collect(array.opt(i), key, sb);
        }
    }
}
