package com.ss.aris.open.console.text;

/**
 * Tells a feed line to type itself, with the option and the callback for when it is done.
 */
public class AutoTypeTag {
    public OnMessageDisplayedCallback callback;
    public TypingOption option;

    public AutoTypeTag(OnMessageDisplayedCallback callback, TypingOption option) {
        this.callback = callback;
        this.option = option;
    }
}
