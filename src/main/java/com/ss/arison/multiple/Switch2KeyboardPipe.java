/*
 * Ghost action pipe that acts only when the console is a Paywall. If the paywall is showing and
 * the console also implements AdvancedKeyboardSettings, it resets the keyboard; if the paywall is
 * not showing, it calls hide on it.
 */
package com.ss.arison.multiple;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.GhostActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.DrawableRes;
import com.ss.arison.StringResources;
import com.ss.berris.AdvancedKeyboardSettings;
import com.ss.berris.Paywall;

public class Switch2KeyboardPipe extends GhostActionPipe {

    public Switch2KeyboardPipe(int id) {
        super(id);
    }

    @Override
    protected void doExecute(Pipe pipe, BasePipe.OutputCallback callback) {
        Console console = this.console;
        if (console instanceof Paywall) {
            if (((Paywall) console).isShowing()) {
                // Checked separately, so a showing Paywall whose console lacks keyboard settings
                // is left as it is.
                Console that = this.console;
                if (that instanceof AdvancedKeyboardSettings) {
                    ((AdvancedKeyboardSettings) that).resetKeyboard();
                }
            } else {
                ((Paywall) console).hide();
            }
        }
    }

    @Override
    public String getDisplayName() {
        return context.getString(StringResources.p_switch_to_keyboard);
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return DrawableRes.ic_p_keyboard;
    }
}
