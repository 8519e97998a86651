/*
 * One static helper that prepares plain text for Html.fromHtml, which otherwise collapses newlines
 * and runs of spaces: newlines become <br/> tags and each line's leading spaces become
 * non-breaking entities.
 */
package com.ss.arison.views;

import android.text.Html;
import android.text.Spanned;

public class HtmlFormatter {
    /**
     * Turns text into a Spanned keeping line breaks and indentation; e.g. "  a\nb" becomes
     * "&#160;&#160;a<br/>b". Only leading spaces are converted.
     */
    public static Spanned formatToSpanned(String text) {
        // String.split drops trailing empty strings, so "a\n\n" gives one line and no trailing
        // breaks.
        String[] split = text.split("\n");
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String s : split) {
            i++;
            // Walks each character until the first non-space, then copies the rest unchanged, so
            // runs of spaces inside a line still collapse.
            if (s.startsWith(" ")) {
                int length = s.length();
                for (int j = 0; j < length; j++) {
                    char c = s.charAt(j);
                    if (c == ' ') {
                        sb.append("&#160;");
                    } else {
                        sb.append(s.substring(j));
                        break;
                    }
                }
            } else {
                sb.append(s);
            }
            // A newline goes between lines only, never after the last.
            if (i < split.length)
                sb.append("\n");

        }

        String result = sb.toString().replaceAll("\n", "<br/>");
        return Html.fromHtml(result);
    }
}
