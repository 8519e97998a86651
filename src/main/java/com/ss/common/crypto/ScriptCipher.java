/*
 * Stand-in for the decoder of the scripts the maker's server sends encrypted in notification
 * feeds and marketing messages. Its cipher belongs to that service and is not known here, and
 * nothing in the app encrypts, so no content decodes: decrypt answers null and the feed shows the
 * content as plain text.
 */
package com.ss.common.crypto;

public class ScriptCipher {

    public static String decrypt(String encrypted) {
        return null;
    }
}
