/*
 * Builds and reads tagged strings. The add methods fill the id, executable and parameters,
 * toString encodes them, and parse reads them back into a new object. A PRI with no id, no
 * executable and no parameters keeps its raw value and prints it unchanged.
 */
package com.ss.aris.open.pipes.pri;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A tagged string, "head://value". A structured value reads "id=N/exe=ENCODED?key=ENCODED&...":
 * the pipe id, the executable and named parameters, each URL-encoded.
 */
public class PRI {
    /**
     * The head must start with a letter. DOTALL lets the value span line breaks, so text with
     * newlines after "://" still matches.
     */
    private static final Pattern FORMAT = Pattern.compile("^([A-Za-z][\\w.+-]*)://(.*)$", Pattern.DOTALL);

    public final String head;
    public String value;
    /**
     * -1 means no id; toString and parse both treat a negative id as absent.
     */
    public int id = -1;
    public String executable;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public PRI(String head) {
        this(head, "");
    }

    public PRI(String head, String value) {
        this.head = head;
        this.value = value;
    }

    /** Null when the string is not "head://...". */
    public static PRI parse(String string) {
        if (string == null) return null;
        Matcher m = FORMAT.matcher(string);
        if (!m.matches()) return null;
        PRI pri = new PRI(m.group(1), m.group(2));
        String body = pri.value;
        int q = body.indexOf('?');
        String path = q < 0 ? body : body.substring(0, q);
        // Only the part before the first '?' is searched for id= and exe= segments, and a later
        // duplicate segment overwrites an earlier one.
        for (String part : path.split("/")) {
            if (part.startsWith("id=")) {
                try {
                    // A non-numeric id is ignored and leaves id at -1.
                    pri.id = Integer.parseInt(part.substring(3));
                } catch (NumberFormatException ignored) {
                }
            } else if (part.startsWith("exe=")) {
                pri.executable = Uri.decode(part.substring(4));
            }
        }
        if (q >= 0 && (pri.id >= 0 || pri.executable != null)) {
            for (String pair : body.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) pri.parameters.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return pri;
    }

    public PRI addId(int id) {
        this.id = id;
        return this;
    }

    public PRI addExecutable(String executable) {
        this.executable = executable;
        return this;
    }

    public PRI addParameter(String key, String value) {
        parameters.put(key, value == null ? "" : value);
        return this;
    }

    /** "" when the parameter is absent. */
    public String getParameter(String key) {
        String value = parameters.get(key);
        return value == null ? "" : value;
    }

    public String getExecutable() {
        return executable;
    }

    /** The "action" parameter (an intent to start), or null when there is none. */
    public String getAction() {
        return parameters.get("action");
    }

    @Override
    public String toString() {
        if (id < 0 && executable == null && parameters.isEmpty()) return head + "://" + value;
        StringBuilder sb = new StringBuilder(head).append("://");
        if (id >= 0) sb.append("id=").append(id);
        if (executable != null) {
            if (id >= 0) sb.append('/');
            sb.append("exe=").append(Uri.encode(executable));
        }
        String sep = "?";
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
            sep = "&";
        }
        return sb.toString();
    }
}
