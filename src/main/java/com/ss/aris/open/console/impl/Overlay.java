package com.ss.aris.open.console.impl;

import android.view.View;

/**
 * Things the console shows as a view in its feed.
 */
public final class Overlay {

    public interface IDisplayable {
        View getView();
    }

    /**
     * Only a holder for nested types, so it is never instantiated.
     */
    private Overlay() {
    }
}
