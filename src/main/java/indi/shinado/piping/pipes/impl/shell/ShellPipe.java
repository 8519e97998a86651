/*
 * Runs the typed command line through sh -c, with standard error merged into standard output, and
 * gives the trimmed output to the callback in one piece. Chained input, when present, is written
 * to the process's standard input. Standard input is closed before reading in both cases.
 */
package indi.shinado.piping.pipes.impl.shell;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import indi.shinado.piping.pipes.impl.action.AppActionPipe;

/** "shell ls -l /sdcard": runs the command line; a chained input goes to its standard input. */
public class ShellPipe extends SimpleActionPipe {

    public ShellPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "shell";
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        String command = AppActionPipe.typed(pipe);
        if (command.isEmpty()) {
            callback.onOutput("usage: shell <command>");
            return;
        }
        try {
            // Running through sh -c lets the line use pipes, redirection and quoting.
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            OutputStream stdin = process.getOutputStream();
            if (input != null) stdin.write(input.getBytes());
            // Closing standard input gives commands such as cat an end of input; without it they
            // would wait for more input forever.
            stdin.close();
            // All output is read before waitFor, so the process cannot stall on a full output pipe
            // while this thread waits for it to exit.
            String out = read(process.getInputStream());
            process.waitFor();
            callback.onOutput(out.trim());
        } catch (IOException | InterruptedException e) {
            callback.onOutput("shell: " + e.getMessage());
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString();
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        execute(pipe, null, callback);
    }
}
