package com.ss.arison;

import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.HashMap;
import java.util.Map;

import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.utils.DisplayUtil;

/**
 * A terminal launcher whose feed is a display view that a console widget attaches. Overlay
 * windows of pipes open in the feed, one per pipe.
 */
public abstract class BaseConsoleLauncher extends BaseTerminalLauncher {

    private final Map<Pipe, View> overlays = new HashMap<>();

    public void attachDisplay(IDisplayView display) {
        displayView = display;
        display.setTypeface(getTypeface());
        display.setTextColor(getTextColor());
    }

    @Override
    public View getOverlayByPipe(Pipe pipe) {
        return overlays.get(pipe);
    }

    @Override
    public void displayOverlay(final View view, final Pipe pipe, int widthDp, int heightDp, final ViewEventCallback callback) {
        if (displayView == null) return;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) DisplayUtil.dip2px(that, heightDp)));
        overlays.put(pipe, view);
        displayView.display(view, new ViewEventCallback() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (callback != null) callback.onFocusChange(hasFocus);
            }

            @Override
            public boolean onViewClosed() {
                overlays.remove(pipe);
                return callback == null || callback.onViewClosed();
            }
        });
    }
}
