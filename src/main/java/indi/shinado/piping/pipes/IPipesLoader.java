package indi.shinado.piping.pipes;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import java.util.Collection;

/**
 * Supplies the pipes a console runs.
 */
public interface IPipesLoader {

    /**
     * Each pipe's id is its key in AbsPipeManager. A later pipe with the same id replaces an
     * earlier one.
     */
    Collection<BasePipe> load(Context context, Console console);
}
