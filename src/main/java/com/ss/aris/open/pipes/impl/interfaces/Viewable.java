package com.ss.aris.open.pipes.impl.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * A pipe that shows its output as a view in the feed; script is the pipe's script.
 */
public interface Viewable {

    View getView(ViewGroup container, String script);
}
