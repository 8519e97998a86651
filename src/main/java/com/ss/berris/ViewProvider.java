/*
 * Gives access to the implementer's root View.
 */
package com.ss.berris;

import android.view.View;

public interface ViewProvider {
    View getRootView();
}
