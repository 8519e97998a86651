/*
 * Action pipe named "config". When run, it asks an IConfigBridge context to open its settings, and
 * it uses ic_settings as its default icon.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.pipes.R;

/** "config": the host's settings menu. */
public class ConfigPipe extends SimpleActionPipe {

    public ConfigPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "config";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        // When the context is not an IConfigBridge, the run is silent, with no output or error.
        if (context instanceof IConfigBridge) ((IConfigBridge) context).config();
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_settings;
    }
}
