package indi.shinado.piping.pipes.core;

import android.content.Context;
import android.os.SystemClock;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;

/**
 * Holds the console's pipes, searches them for what is typed and hands the results on.
 * "a > b" chains b onto the first result for a: b gets a's output as its input.
 */
public abstract class AbsPipeManager {

    /** Where the results of a search go. */
    public interface SearchResultCallback {
        void onSearchResult(Collection<Pipe> results, Instruction instruction, int executionTimeMills);

        void onNothing();
    }

    /** Pipes whose results come after all others, in this order. */
    private static final int[] FALLBACK_IDS = {5, 4};

    protected final Context context;
    protected final Console console;
    private final SearchResultCallback callback;
    /**
     * Keyed by pipe id, in load order. query visits the pipes in this order, so it sets the order
     * of results.
     */
    private final Map<Integer, BasePipe> pipes = new LinkedHashMap<>();
    private String lastInput = "";

    public AbsPipeManager(Context context, Console console, SearchResultCallback callback) {
        this.context = context;
        this.console = console;
        this.callback = callback;
    }

    public void load(IPipesLoader loader, AbsIconPackManager ipManager) {
        for (BasePipe pipe : loader.load(context, console)) {
            pipe.setIpManager(ipManager);
            addPipe(pipe);
        }
    }

    private void addPipe(BasePipe pipe) {
        // A pipe whose id is already held replaces the old one, which is destroyed before the new
        // one is attached.
        BasePipe old = pipes.put(pipe.getId(), pipe);
        if (old != null) old.onDestroy();
        pipe.attach(context, console, this);
        pipe.onCreate();
    }

    public void addNewPipe(BasePipe pipe, String packageName, BasePipe.OnItemsLoadedListener listener) {
        addPipe(pipe);
        // The count passed on is the number of items the new pipe returns for an empty
        // instruction.
        if (listener != null) listener.onItemsLoaded(pipe, pipe.query(new Instruction("")).size());
    }

    public BasePipe getBasePipeById(int id) {
        return pipes.get(id);
    }

    public Collection<BasePipe> getAllPipes() {
        return pipes.values();
    }

    /** A fresh pipe standing for the command with the id; null when there is none. */
    public Pipe getDefaultPipeById(int id) {
        BasePipe base = pipes.get(id);
        return base == null ? null : base.getDefaultPipe();
    }

    public Pipe getPipeByScript(String script) {
        return ScriptExecutor.convert(this, script);
    }

    public void addAlias(Pipe pipe) {
        AliasPipe alias = (AliasPipe) pipes.get(AliasPipe.ID);
        // Nothing happens when no AliasPipe is loaded.
        if (alias != null) alias.add(pipe);
    }

    /** Shows the results for an empty input (the home tiles). */
    public void start() {
        search("");
    }

    public String getLastInput() {
        return lastInput;
    }

    /** Searches every pipe for the input and passes the results on. */
    public void search(String input) {
        long begin = SystemClock.uptimeMillis();
        // Null counts as empty input.
        lastInput = input == null ? "" : input;
        // Limit -1 keeps trailing empty segments. "a>" splits into ["a", ""], so an empty search
        // is chained to "a". "a>b>c" gives three segments, and only "c" is searched here.
        String[] segments = lastInput.split(">", -1);
        Instruction instruction = new Instruction(segments[segments.length - 1]);
        // Fallbacks join a plain search, or a chained search with nothing else matching.
        List<Pipe> results = query(instruction, segments.length == 1);
        if (segments.length > 1) {
            Pipe previous = chain(segments, segments.length - 2);
            // An earlier segment with no match empties the results, so a broken chain shows
            // nothing.
            if (previous == null) results.clear();
            // Every result gets the same previous pipe: the first match of the segment before.
            for (Pipe pipe : results) pipe.getPrevious().set(previous);
        }
        int time = (int) (SystemClock.uptimeMillis() - begin);
        // Empty input with no results still goes to onSearchResult, not onNothing.
        if (results.isEmpty() && !instruction.isEmpty()) callback.onNothing();
        else callback.onSearchResult(results, instruction, time);
    }

    /** The first result for segment index, chained to those before it. */
    private Pipe chain(String[] segments, int index) {
        // Earlier segments use fallbacks only when no other pipe matches them.
        List<Pipe> results = query(new Instruction(segments[index]), false);
        if (results.isEmpty()) return null;
        Pipe pipe = results.get(0);
        // Walks back to segment 0. For "a>b>c", the first match of b is given the first match of a
        // as its previous. Any segment without a match makes the whole chain null.
        if (index > 0) {
            Pipe previous = chain(segments, index - 1);
            if (previous == null) return null;
            pipe.getPrevious().set(previous);
        }
        return pipe;
    }

    private List<Pipe> query(Instruction instruction, boolean withFallbacks) {
        List<Pipe> results = new ArrayList<>();
        for (BasePipe pipe : pipes.values()) {
            // Fallback pipes are skipped here, so their results always come after every other
            // pipe's, in FALLBACK_IDS order.
            if (!isFallback(pipe.getId())) results.addAll(pipe.query(instruction));
        }
        if (withFallbacks || results.isEmpty()) {
            for (int id : FALLBACK_IDS) {
                BasePipe pipe = pipes.get(id);
                if (pipe != null) results.addAll(pipe.query(instruction));
            }
        }
        return results;
    }

    /**
     * Fallback ids 5 and 4 are the instant-run and web-search pipes that DefaultPipesLoader
     * creates.
     */
    private static boolean isFallback(int id) {
        for (int fallback : FALLBACK_IDS) if (fallback == id) return true;
        return false;
    }

    public void destroy() {
        // Every pipe gets onDestroy before the map is emptied.
        for (BasePipe pipe : pipes.values()) pipe.onDestroy();
        pipes.clear();
    }
}
