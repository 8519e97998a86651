/*
 * Keeps the home tiles as pipes in all, mirrored from ScriptEntity rows ordered by idx, and lists
 * them only when nothing is typed. Each tile stores the script of the pipe it stands for; running
 * it or drawing its icon turns that script into the target through ScriptExecutor.convert and
 * hands off to it. add and remove change the rows and the list together and post OnAppAddEvent or
 * OnAppRemoveEvent, while a reorder event reloads everything.
 */
package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The home tiles: aliases of other pipes, shown when nothing is typed. An alias keeps the script
 * of the pipe it runs as its executable.
 */
public class AliasPipe extends BasePipe {
    /**
     * Fixed id by which other pipes look this one up in the pipe manager.
     */
    public static final int ID = 18;

    private final List<Pipe> all = new ArrayList<>();

    public AliasPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "alias";
    }

    @Override
    public void onCreate() {
        refresh();
        // Registering after the first load means reorder events arrive only once the list exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /** The tiles were reordered (ScriptEntity indexes saved): takes the new order. */
    @Subscribe
    public void onAppIndexChange(OnAppIndexChangeEvent event) {
        refresh();
    }

    @Override
    public void refresh() {
        all.clear();
        for (ScriptEntity entity : ScriptEntity.getAll()) all.add(toPipe(entity.name, entity.executable));
    }

    private Pipe toPipe(String name, String script) {
        Pipe pipe = new Pipe(id, name, script);
        pipe.setBasePipe(this);
        return pipe;
    }

    /** A copy of the tiles in their order, for callers to filter; a new order is kept by ScriptEntity.update. */
    public List<Pipe> getAll() {
        return new ArrayList<>(all);
    }

    /** Adds a tile running the pipe (nothing when it is there already). */
    public void add(Pipe target) {
        // A pipe that is already a tile holds a script, so its executable is reused; any other
        // pipe is turned into its script.
        String script = target.getId() == id ? target.getExecutable() : target.toScript();
        if (ScriptEntity.find(script) != null) return;
        // New tiles go last: with four tiles, the new row gets idx 4.
        new ScriptEntity(script, target.getDisplayName(), all.size()).save();
        Pipe pipe = toPipe(target.getDisplayName(), script);
        all.add(pipe);
        EventBus.getDefault().post(new OnAppAddEvent(pipe));
    }

    public void remove(Pipe target) {
        String script = target.getId() == id ? target.getExecutable() : target.toScript();
        ScriptEntity entity = ScriptEntity.find(script);
        if (entity != null) entity.delete();
        // Walking backwards keeps indexes valid while items are removed, and every tile with this
        // script is dropped, not just the first.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getExecutable().equals(script)) {
                Pipe removed = all.remove(i);
                EventBus.getDefault().post(new OnAppRemoveEvent(removed));
            }
        }
    }

    @Override
    public Pipe getByExecutable(String executable) {
        for (Pipe pipe : all) {
            // Returns a copy, so callers cannot change the stored tile.
            if (pipe.getExecutable().equals(executable)) return new Pipe(pipe);
        }
        return null;
    }

    @Override
    public Collection<Pipe> query(Instruction instruction) {
        List<Pipe> results = new ArrayList<>();
        // Tiles are listed only for an empty instruction; typed text gets none.
        if (!instruction.isEmpty()) return results;
        for (Pipe pipe : all) {
            Pipe copy = new Pipe(pipe);
            fulfill(copy, instruction);
            results.add(copy);
        }
        return results;
    }

    private Pipe target(Pipe alias) {
        return ScriptExecutor.convert(getPipeManager(), alias.getExecutable());
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        Pipe target = target(pipe);
        if (target == null) {
            callback.onOutput(pipe.getDisplayName() + ": not found");
            return;
        }
        // The target gets the alias's piped-in previous pipe and its instruction, so it runs as if
        // it had been invoked directly.
        target.getPrevious().set(pipe.getPrevious().get());
        target.setInstruction(pipe.getInstruction());
        target.getBasePipe().execute(target, input, callback);
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        Pipe target = target(pipe);
        // Returns 0 when the script no longer resolves to a pipe.
        return target == null ? 0 : target.getBasePipe().resolveDefaultIcon(target);
    }

    @Override
    public void displayIcon(Pipe pipe, FolderItemLayout layout, int color) {
        Pipe target = target(pipe);
        if (target != null) target.getBasePipe().displayIcon(target, layout, color);
    }
}
