/*
 * Shows an animated globe as an overlay when run with no parameters: a new GlobeView is started
 * and handed to the console's overlay display, with a callback that ignores focus changes and
 * returns true on close.
 */
package com.ss.arison.globe;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.OverlayPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.globe.view.GlobeView;

import indi.shinado.piping.pipes.R;

public class GlobePipe extends OverlayPipe {

    public GlobePipe(int id) {
        super(id);
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        GlobeView globeView = new GlobeView(context, null);
        globeView.start();

        ((AdvanceConsole) console).displayOverlay(globeView, pipe, 200, 200, new AdvanceConsole.ViewEventCallback() {
            @Override
            public void onFocusChange(boolean hasFocus) {

            }

            @Override
            public boolean onViewClosed() {
                return true;
            }
        });
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_p_globe;
    }



    @Override
    public String getDisplayName() {
        return "globe";
    }
}
