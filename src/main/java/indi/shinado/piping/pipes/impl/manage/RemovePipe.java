package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.PipeManager;
import indi.shinado.piping.pipes.impl.action.AppActionPipe;

/** "remove chrome", "remove config" or "config > remove": takes the pipe off the home tiles. */
public class RemovePipe extends AppActionPipe {

    public RemovePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "remove";
    }

    @Override
    protected boolean anyPipe() {
        return true;
    }

    /** A home tile by its name, else an app. */
    @Override
    protected Pipe findApp(String name) {
        // Assumes the pipe with AliasPipe.ID is an AliasPipe.
        AliasPipe tiles = (AliasPipe) getPipeManager().getBasePipeById(AliasPipe.ID);
        if (tiles != null) {
            // Tile names win over app names, compared ignoring case.
            for (Pipe tile : tiles.getAll()) if (tile.getDisplayName().equalsIgnoreCase(name)) return tile;
        }
        return super.findApp(name);
    }

    /**
     * getPipeManager must be the concrete PipeManager for the cast.
     */
    @Override
    protected void onTarget(Pipe target, OutputCallback callback) {
        ((PipeManager) getPipeManager()).removeFromFolder(target);
        callback.onOutput(target.getDisplayName() + " removed");
    }
}
