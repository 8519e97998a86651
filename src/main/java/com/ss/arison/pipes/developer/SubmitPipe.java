package com.ss.arison.pipes.developer;

import com.ss.aris.open.pipes.entity.Pipe;

/** "... > submit URL": posts the output of the pipe before to the URL and outputs the answer. */
public class SubmitPipe extends HttpPipe {

    public SubmitPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "submit";
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        String[] params = TextPipe.params(pipe);
        if (params.length == 0) callback.onOutput(getDisplayName() + ": type the URL");
        else request(params[0], input == null ? "" : input, callback);
    }
}
