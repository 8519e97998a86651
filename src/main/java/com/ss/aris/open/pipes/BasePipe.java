package com.ss.aris.open.pipes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.Collection;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.core.AbsPipeManager;

/**
 * A command: it finds its results for what is typed, and runs them. Its output goes to the
 * console's feed, or to the next pipe of a chain.
 */
public abstract class BasePipe {

    public interface OutputCallback {
        void onOutput(String output);
    }

    public interface OnItemsLoadedListener {
        void onItemsLoaded(BasePipe pipe, int total);
    }

    /**
     * The id given at construction; every default pipe carries it.
     */
    protected final int id;
    public Context context;
    public Console console;
    public InternalConfigs configurations;
    protected AbsIconPackManager ipManager;
    private AbsPipeManager pipeManager;

    public BasePipe(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Called by the manager when it takes the pipe in. */
    public void attach(Context context, Console console, AbsPipeManager pipeManager) {
        this.context = context;
        this.console = console;
        this.pipeManager = pipeManager;
        // A fresh config is made per attach. It is null until the pipe is attached.
        this.configurations = new InternalConfigs(context);
    }

    public AbsPipeManager getPipeManager() {
        return pipeManager;
    }

    public void setIpManager(AbsIconPackManager ipManager) {
        this.ipManager = ipManager;
    }

    public abstract String getDisplayName();

    /** The pipe that stands for this command itself; its executable names the command. */
    public Pipe getDefaultPipe() {
        Pipe pipe = new Pipe(id, getDisplayName(), getDisplayName());
        pipe.setBasePipe(this);
        return pipe;
    }

    /** The pipe whose executable is given, as this pipe understands it. */
    public Pipe getByExecutable(String executable) {
        Pipe pipe = getDefaultPipe();
        // A null or empty executable keeps the default pipe's executable.
        if (executable != null && !executable.isEmpty()) pipe.setExecutable(executable);
        return pipe;
    }

    /** Results for what is typed; empty when nothing matches. */
    public abstract Collection<Pipe> query(Instruction instruction);

    protected void fulfill(Pipe item, Instruction instruction) {
        item.setInstruction(instruction);
    }

    /** Runs the pipe; output goes to the console feed. A chained pipe first runs the one before. */
    public void startExecution(final Pipe pipe) {
        run(pipe, consoleOutput());
    }

    /** Runs the chain before the pipe, then the pipe on its output (which may come later, from another thread). */
    private static void run(final Pipe pipe, final OutputCallback callback) {
        // Recursion walks back to the first pipe of the chain. Each output feeds the next pipe, so
        // only the last pipe's output reaches the callback.
        final Pipe previous = pipe.getPrevious().get();
        // A previous pipe without a base pipe is not run. This pipe then starts with null input.
        if (previous == null || previous.getBasePipe() == null) {
            pipe.getBasePipe().execute(pipe, null, callback);
            return;
        }
        run(previous, new OutputCallback() {
            @Override
            public void onOutput(String out) {
                // Runs each time the previous pipe outputs, so this pipe may run more than once.
                pipe.getBasePipe().execute(pipe, out, callback);
            }
        });
    }

    protected OutputCallback consoleOutput() {
        return new OutputCallback() {
            @Override
            public void onOutput(String output) {
                // Output is dropped when the console is not a DeviceConsole.
                if (console instanceof DeviceConsole) ((DeviceConsole) console).input(output);
            }
        };
    }

    /** Runs the pipe with the input from a chain (null when it stands alone). */
    public abstract void execute(Pipe pipe, String input, OutputCallback callback);

    public boolean hasResult(Pipe pipe) {
        // By default a pipe reports no result.
        return false;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    /** Reloads what the pipe finds its results in. */
    public void refresh() {
    }

    /** The icon resource of a pipe without a picture of its own. */
    public int resolveDefaultIcon(Pipe pipe) {
        return 0;
    }

    public Drawable getDefaultIcon(Pipe pipe) {
        int res = resolveDefaultIcon(pipe);
        // 0 means no default icon. Before attach there is no context, so there is none either.
        return res == 0 || context == null ? null : context.getResources().getDrawable(res, null);
    }

    public Drawable getIcon(Pipe pipe) {
        // An icon-pack icon comes first; the default icon is used only when the pack has none.
        Drawable icon = ipManager == null ? null : ipManager.getIcon(pipe);
        return icon != null ? icon : getDefaultIcon(pipe);
    }

    /** Shows the pipe's icon in the cell, a default icon tinted with the colour. */
    public void displayIcon(Pipe pipe, FolderItemLayout layout, int color) {
        ImageView iconView = layout.getIconView();
        // A cell without an ImageView is left as it is.
        if (iconView == null) return;
        // Only a default icon is tinted; an icon-pack icon keeps its own colours.
        Drawable icon = ipManager == null ? null : ipManager.getIcon(pipe);
        if (icon == null) {
            icon = getDefaultIcon(pipe);
            // Mutated so the tint does not reach other users of the same shared drawable.
            if (icon != null) icon = icon.mutate();
            if (icon != null) icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        // A null icon clears the cell's image.
        iconView.setImageDrawable(icon);
    }

    protected static Collection<Pipe> single(Pipe pipe) {
        Collection<Pipe> list = new ArrayList<>();
        // Returns an empty list for null, so callers need no null check.
        if (pipe != null) list.add(pipe);
        return list;
    }
}
