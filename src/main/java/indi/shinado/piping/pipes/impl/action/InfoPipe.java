/*
 * Opens the system's settings page for the app a command names or receives, handing its executable
 * to AppManager.info, and shows the info icon.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.R;
import indi.shinado.piping.pipes.system.AppManager;

/** "info chrome" or "chrome > info": the app's details in the system settings. */
public class InfoPipe extends AppActionPipe {

    public InfoPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "info";
    }

    @Override
    protected void onTarget(Pipe target, OutputCallback callback) {
        // AppManager gets the target's executable, not its display name.
        AppManager.info(context, target.getExecutable());
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_p_info;
    }
}
