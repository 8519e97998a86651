/*
 * Action pipe whose execution calls run2 on the console when the console implements Callback, and
 * does nothing otherwise. shouldApplyColor returns false, and the display name comes from a string
 * resource.
 */
package com.ss.arison.multiple;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.Callback;
import com.ss.arison.DrawableRes;
import com.ss.arison.StringResources;

public class AppDrawerPipe extends SimpleActionPipe {

    public AppDrawerPipe(int id) {
        super(id);
    }

    @Override
    protected void doExecute(Pipe pipe, BasePipe.OutputCallback callback) {
        Console console = this.console;
        if (console instanceof Callback) {
            ((Callback) console).run2();
        }
    }

    @Override
    public boolean shouldApplyColor() {
        return false;
    }

    @Override
    public String getDisplayName() {
        return context.getString(StringResources.p_app_drawer);
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return DrawableRes.ic_p_app_drawer2;
    }
}
