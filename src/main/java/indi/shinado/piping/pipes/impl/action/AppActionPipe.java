package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Iterator;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * An action on another pipe: the one chained before it ("chrome > info"), which is not run, or
 * the app typed after it ("info chrome").
 */
public abstract class AppActionPipe extends SimpleActionPipe {

    public AppActionPipe(int id) {
        super(id);
    }

    protected abstract void onTarget(Pipe target, OutputCallback callback);

    /** Whether any pipe will do, not only an app. */
    protected boolean anyPipe() {
        return false;
    }

    @Override
    public void startExecution(Pipe pipe) {
        // Run with no chained input. The target then comes from the previous pipe or the typed
        // name.
        execute(pipe, null, consoleOutput());
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        Pipe target = pipe.getPrevious().get();
        if (target == null) target = findApp(typed(pipe));
        // && binds first. This fails when there is no target, or when the target is not an app and
        // anyPipe() is false.
        if (target == null || !anyPipe() && !(target.getBasePipe() instanceof ApplicationPipe)) {
            callback.onOutput(getDisplayName() + ": no such app");
        } else {
            onTarget(target, callback);
        }
    }

    /** The text typed after the command word. */
    public static String typed(Pipe pipe) {
        Instruction instruction = pipe.getInstruction();
        // Everything after the first run of whitespace: "info google chrome" gives "google
        // chrome". No params gives "".
        return instruction == null || instruction.isParamsEmpty() ? "" : instruction.input.split("\\s+", 2)[1];
    }

    /** The first app found for the name (or for the code it is hidden behind). */
    protected Pipe findApp(String name) {
        BasePipe apps = getPipeManager().getBasePipeById(2);
        // Null when pipe 2 is not loaded. An empty name is never searched.
        if (apps == null || name.isEmpty()) return null;
        Iterator<Pipe> found = apps.query(new Instruction(name)).iterator();
        return found.hasNext() ? found.next() : null;
    }
}
