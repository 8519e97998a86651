package indi.shinado.piping.pipes.core;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.manage.AliasPipe;

/**
 * The pipe manager of a launcher, with its home folder of aliases.
 */
public class PipeManager extends AbsPipeManager {

    public PipeManager(Context context, Console console, SearchResultCallback callback) {
        super(context, console, callback);
    }

    /** Takes the pipe off the home tiles. */
    public void removeFromFolder(Pipe pipe) {
        // Nothing happens when no pipe is loaded under AliasPipe.ID.
        AliasPipe alias = (AliasPipe) getBasePipeById(AliasPipe.ID);
        if (alias != null) alias.remove(pipe);
    }
}
