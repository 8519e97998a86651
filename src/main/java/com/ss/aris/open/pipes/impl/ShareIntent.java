package com.ss.aris.open.pipes.impl;

import android.content.Intent;

import java.net.URISyntaxException;

/**
 * The intent a feed entry starts when tapped, written as an intent URI ("intent:#Intent;...;end").
 */
public class ShareIntent {

    private final Intent intent;

    private ShareIntent(Intent intent) {
        this.intent = intent;
    }

    /** Null when the text is no intent URI. */
    public static ShareIntent from(String uri) {
        try {
            // Parses an intent URI; malformed text gives null.
            return new ShareIntent(Intent.parseUri(uri, Intent.URI_INTENT_SCHEME));
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public Intent toIntent() {
        // A new copy on each call, so the flag never builds up on the parsed intent; NEW_TASK lets
        // a context that is not an activity start it.
        return new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
