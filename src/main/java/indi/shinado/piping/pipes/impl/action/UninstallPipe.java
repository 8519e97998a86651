/*
 * Asks the system to uninstall the app a command names or receives, passing its executable to
 * AppManager.uninstall; the pipe reports nothing itself.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.R;
import indi.shinado.piping.pipes.system.AppManager;

/** "uninstall chrome" or "chrome > uninstall": asks the system to remove the app. */
public class UninstallPipe extends AppActionPipe {

    public UninstallPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "uninstall";
    }

    @Override
    protected void onTarget(Pipe target, OutputCallback callback) {
        // The target's executable, not its display name, picks the app.
        AppManager.uninstall(context, target.getExecutable());
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_uninstall;
    }
}
