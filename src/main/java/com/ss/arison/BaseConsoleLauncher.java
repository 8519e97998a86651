package com.ss.arison;

import indi.shinado.piping.console.base.IDisplayView;

/**
 * A terminal launcher whose feed is a display view that a console widget attaches.
 */
public abstract class BaseConsoleLauncher extends BaseTerminalLauncher {

    public void attachDisplay(IDisplayView display) {
        displayView = display;
        display.setTypeface(getTypeface());
        display.setTextColor(getTextColor());
    }
}
