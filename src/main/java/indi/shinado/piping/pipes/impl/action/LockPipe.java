/*
 * Locks the console when the command runs, and does nothing when the console offers no locking.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.R;

/** "lock": covers the console with its lock view until it is tapped. */
public class LockPipe extends SimpleActionPipe {

    public LockPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "lock";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        // Only consoles implementing ILock can lock; for any other console the command quietly
        // produces no output and no error.
        if (console instanceof ILock) ((ILock) console).lock();
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_locked;
    }
}
