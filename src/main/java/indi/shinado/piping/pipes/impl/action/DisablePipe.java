/*
 * App action that renames an app pipe to a code. The app is the pipe chained before it, or the
 * typed words minus the last. The last word is the code passed to ApplicationPipe.rename.
 * doExecute is overridden, so AppActionPipe's target lookup and onTarget are not used.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Arrays;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * "disable chrome 1234" or "chrome > disable 1234": hides the app; from then on only typing the
 * code (the last word) finds it.
 */
public class DisablePipe extends AppActionPipe {

    public DisablePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "disable";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        Instruction instruction = pipe.getInstruction();
        String[] words = instruction == null ? new String[0] : instruction.params;
        Pipe target = pipe.getPrevious().get();
        // With no chained app, every word but the last is joined as the app name: words [my, app,
        // 42] search for "my app", and the code is 42. A single word finds nothing.
        if (target == null && words.length > 1) {
            target = findApp(String.join(" ", Arrays.copyOf(words, words.length - 1)));
        }
        // With a chained app, one word is enough and serves as the code; any app not from
        // ApplicationPipe is refused with the usage line.
        if (words.length == 0 || target == null || !(target.getBasePipe() instanceof ApplicationPipe)) {
            callback.onOutput("usage: disable <app> <code>");
            return;
        }
        ((ApplicationPipe) target.getBasePipe()).rename(target, words[words.length - 1]);
        callback.onOutput(target.getDisplayName() + " disabled");
    }

    @Override
    protected void onTarget(Pipe target, OutputCallback callback) {
    }
}
