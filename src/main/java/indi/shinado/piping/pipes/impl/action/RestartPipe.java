/*
 * Rebuilds the hosting activity through Activity.recreate, so the pipe needs a context that is an
 * Activity; the command itself prints nothing.
 */
package indi.shinado.piping.pipes.impl.action;

import android.app.Activity;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/** "restart": starts the console again. */
public class RestartPipe extends SimpleActionPipe {

    public RestartPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "restart";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        ((Activity) context).recreate();
    }
}
