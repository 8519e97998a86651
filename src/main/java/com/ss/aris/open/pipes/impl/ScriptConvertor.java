package com.ss.aris.open.pipes.impl;

import com.ss.aris.open.pipes.pri.PRI;

/**
 * Builds a script, "pipe://id=N/exe=...", that ScriptExecutor turns back into the pipe.
 */
public final class ScriptConvertor {

    private ScriptConvertor() {
    }

    /** The script of the pipe with this id and executable. */
    public static String getScript(int id, String executable) {
        return new PRI("pipe").addId(id).addExecutable(executable).toString();
    }
}
