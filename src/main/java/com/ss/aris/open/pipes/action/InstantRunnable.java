package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

/**
 * A pipe that offers quick actions.
 */
public interface InstantRunnable {

    /**
     * The pipes offered as quick actions for this pipe.
     */
    List<Pipe> getInstantRunnables();
}
