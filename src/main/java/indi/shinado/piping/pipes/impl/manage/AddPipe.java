package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.R;
import indi.shinado.piping.pipes.impl.action.AppActionPipe;

/** "add chrome", "add flash" or "config > add": puts the pipe on the home tiles. */
public class AddPipe extends AppActionPipe {

    public AddPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "add";
    }

    /**
     * Any pipe may be the target, not only apps, as in "config > add".
     */
    @Override
    protected boolean anyPipe() {
        return true;
    }

    /** A command by its name ("add flash"), else an app. */
    @Override
    protected Pipe findApp(String name) {
        // Command names win over app names, compared ignoring case; the first match in getAllPipes
        // order is taken.
        for (BasePipe pipe : getPipeManager().getAllPipes()) {
            if (pipe.getDisplayName().equalsIgnoreCase(name)) return pipe.getDefaultPipe();
        }
        return super.findApp(name);
    }

    @Override
    protected void onTarget(Pipe target, OutputCallback callback) {
        getPipeManager().addAlias(target);
        callback.onOutput(target.getDisplayName() + " added");
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_p_add;
    }
}
