/*
 * Action pipe named "colors". When run, it asks an IConfigBridge context to open its colour
 * template picker, and it shows the ic_config_color icon by default.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.pipes.R;

/** "colors": the host's colour templates. */
public class ColorTemplatePipe extends SimpleActionPipe {

    public ColorTemplatePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "colors";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        // Unlike StorePipe, nothing is output when the context is not an IConfigBridge; the
        // command then does nothing visible.
        if (context instanceof IConfigBridge) ((IConfigBridge) context).selectColorTemplate("pipe");
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_config_color;
    }
}
