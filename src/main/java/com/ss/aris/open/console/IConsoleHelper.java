package com.ss.aris.open.console;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Runs a pipe chosen from the results.
 */
public interface IConsoleHelper {

    void execute(Pipe pipe);
}
