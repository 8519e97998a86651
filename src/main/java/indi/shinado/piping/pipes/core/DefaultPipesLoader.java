/*
 * Default IPipesLoader that builds new instances of the six built-in pipes on each load.
 * AbsPipeManager.load attaches each one and keys it by id, so list order sets only the query order
 * of the non-fallback pipes.
 */
package indi.shinado.piping.pipes.core;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import java.util.ArrayList;
import java.util.Collection;

import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.FilePipe;
import indi.shinado.piping.pipes.impl.StorePipe;
import indi.shinado.piping.pipes.impl.WebSearchPipe;
import indi.shinado.piping.pipes.impl.action.text.InstantRunPipe;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * The pipes every console has: apps (2), web search (4), instant runs (5), aliases (18), the
 * store (19) and files (78).
 */
public class DefaultPipesLoader implements IPipesLoader {

    /**
     * AbsPipeManager.addPipe replaces and destroys an earlier pipe with the same id, so a subclass
     * adding a pipe under one of these ids overrides it.
     */
    protected ArrayList<BasePipe> createPipes(Context context, Console console) {
        ArrayList<BasePipe> pipes = new ArrayList<>();
        pipes.add(new AliasPipe(AliasPipe.ID));
        pipes.add(new ApplicationPipe(2));
        pipes.add(new StorePipe(19));
        pipes.add(new FilePipe(78));
        // Ids 5 and 4 are AbsPipeManager's FALLBACK_IDS: their results come after all others, 5
        // before 4. In a chained segment they are queried only when no other pipe matched.
        pipes.add(new InstantRunPipe(5));
        pipes.add(new WebSearchPipe(4));
        return pipes;
    }

    /**
     * Loads only what createPipes builds; load goes through here.
     */
    protected Collection<BasePipe> loadFromLocal(Context context, Console console) {
        return createPipes(context, console);
    }

    @Override
    public Collection<BasePipe> load(Context context, Console console) {
        return loadFromLocal(context, console);
    }
}
