package com.ss.aris.open.pipes.impl;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import indi.shinado.piping.pipes.core.AbsPipeManager;

/**
 * Turns a script, "pipe://id=N/exe=...", back into the pipe it names.
 */
public final class ScriptExecutor {

    private ScriptExecutor() {
    }

    /** The pipe the script names, or null when its base pipe or its executable is unknown. */
    public static Pipe convert(AbsPipeManager pipeManager, String script) {
        PRI pri = PRI.parse(script);
        // The head must be exactly "pipe", case-sensitive; a null manager also gives null.
        if (pri == null || !"pipe".equals(pri.head) || pipeManager == null) return null;
        // A script without a readable id asks for id -1.
        BasePipe base = pipeManager.getBasePipeById(pri.id);
        return base == null ? null : base.getByExecutable(pri.getExecutable());
    }

    public static Pipe getPipe(AbsPipeManager pipeManager, String script) {
        // Same as convert.
        return convert(pipeManager, script);
    }

    /** Whether the script names this pipe. */
    public static boolean containsPipe(String script, Pipe pipe) {
        PRI pri = PRI.parse(script);
        // Unlike convert, any head is accepted here; a missing exe counts as "".
        return pri != null && pipe != null && pri.id == pipe.getId()
                && pipe.getExecutable().equals(pri.getExecutable() == null ? "" : pri.getExecutable());
    }
}
