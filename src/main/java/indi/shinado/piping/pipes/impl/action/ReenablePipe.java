/*
 * Makes a hidden app visible again by asking the target's ApplicationPipe to reenable it, then
 * reports the app's name.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/** "reenable 1234" or "1234 > reenable": shows the app hidden behind the code again. */
public class ReenablePipe extends AppActionPipe {

    public ReenablePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "reenable";
    }

    /**
     * The target's base pipe is cast to ApplicationPipe without a check, so targets must come from
     * app search.
     */
    @Override
    protected void onTarget(Pipe target, OutputCallback callback) {
        ((ApplicationPipe) target.getBasePipe()).reenable(target);
        callback.onOutput(target.getDisplayName() + " enabled");
    }
}
