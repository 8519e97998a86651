package indi.shinado.piping.bridge;

/** A launcher that runs a script (a line of pipe commands) sent to the host. */
public interface IScriptExecutor {

    /**
     * Nothing is returned, so the caller gets no report of a failed script.
     */
    void execute(String script);
}
