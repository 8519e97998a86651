/*
 * Offers each saved quick action as a search result for any non-empty typed text, and runs the
 * chosen action's script on that text. Actions are cached in entities, which onCreate loads and
 * refresh reloads, so new rows appear only after refresh. Scripts are turned into target pipes
 * through ScriptExecutor.convert each time they are used.
 */
package indi.shinado.piping.pipes.impl.action.text;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.InstantRunnable;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The quick actions: for any typed text, one result per saved action ("Google: text"); running it
 * runs the action's script with the text as its input.
 */
public class InstantRunPipe extends BasePipe implements InstantRunnable {
    private final List<InstantEntity> entities = new ArrayList<>();

    public InstantRunPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "instant run";
    }

    @Override
    public void onCreate() {
        refresh();
    }

    @Override
    public void refresh() {
        entities.clear();
        entities.addAll(InstantRunFactory.getInstantRun());
    }

    @Override
    public List<Pipe> getInstantRunnables() {
        List<Pipe> pipes = new ArrayList<>();
        for (InstantEntity entity : entities) {
            // Scripts the pipe manager cannot resolve are skipped rather than returned as null.
            Pipe target = ScriptExecutor.convert(getPipeManager(), entity.executable);
            if (target != null) pipes.add(target);
        }
        return pipes;
    }

    @Override
    public Collection<Pipe> query(Instruction instruction) {
        List<Pipe> results = new ArrayList<>();
        if (instruction.isEmpty()) return results;
        for (InstantEntity entity : entities) {
            // With an action named "Google" and the input "cats", the result reads "Google: cats"
            // and keeps the script as its executable.
            Pipe pipe = new Pipe(id, entity.name + ": " + instruction.input, entity.executable);
            pipe.setBasePipe(this);
            pipe.setKeyIndex(Integer.MAX_VALUE);
            fulfill(pipe, instruction);
            results.add(pipe);
        }
        return results;
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        Pipe target = ScriptExecutor.convert(getPipeManager(), pipe.getExecutable());
        // A script that cannot be resolved ends the run with no output.
        if (target == null) return;
        Instruction instruction = pipe.getInstruction();
        // Piped input comes first, then the typed text, then an empty string.
        String text = input != null ? input : instruction == null ? "" : instruction.input;
        target.getBasePipe().execute(target, text, callback);
    }
}
