package com.ss.aris.open.pipes.entity;

import java.util.Locale;

/**
 * The words a result is found by. A key matches when it starts one of the words, or the words
 * run together ("goma" finds "Google Maps").
 */
public class SearchableName {
    private final String[] words;

    public SearchableName(String... names) {
        StringBuilder sb = new StringBuilder();
        // Null names are skipped; the leading space is removed by trim below.
        for (String name : names) {
            if (name != null) sb.append(' ').append(name);
        }
        // Splits on whitespace, "_", "-" and "."; "Google_Maps.app" gives [google, maps, app].
        // With no usable names, the only word is "", which never matches.
        words = sb.toString().toLowerCase(Locale.ROOT).trim().split("[\\s_\\-.]+");
    }

    public boolean matches(String key) {
        // Only spaces are removed, so "go ma" is searched as "goma".
        key = key.toLowerCase(Locale.ROOT).replace(" ", "");
        // An empty key never matches.
        if (key.isEmpty()) return false;
        for (int i = 0; i < words.length; i++) {
            // A match may start at any word: "ma" finds "Google Maps".
            if (matchesFrom(i, key)) return true;
        }
        return false;
    }

    /** Whether the key is made of prefixes of the words from index start on, in order. */
    private boolean matchesFrom(int start, String key) {
        // The whole key has been used up by prefixes.
        if (key.isEmpty()) return true;
        if (start >= words.length) return false;
        String word = words[start];
        // Tries the longest prefix first and backtracks on failure. Each next part must begin the
        // following word, so no word is skipped: "gm" finds "google maps", but "ga" does not find
        // "google maps app".
        for (int len = Math.min(word.length(), key.length()); len > 0; len--) {
            if (key.regionMatches(0, word, 0, len) && matchesFrom(start + 1, key.substring(len))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return String.join(" ", words);
    }
}
