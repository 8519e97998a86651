/*
 * Shows a floating overlay on consoles of type AdvanceConsole. In it a CodingView types out 300
 * lines picked at random from a fixed list, styled with the console's font and text color. Closing
 * the overlay stops the typing.
 */
package indi.shinado.piping.pipes.impl.action.coding;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.action.OverlayPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.pipes.coding.CodingView;

import java.util.Random;

import indi.shinado.piping.pipes.R;

/** "coding": a window over the console in which code types itself. */
public class CodingPipe extends OverlayPipe {
    /**
     * Fake source and shell lines that are only sampled for display and never run.
     */
    private static final String[] LINES = {
            "#include <stdio.h>", "int main(int argc, char **argv) {", "    for (int i = 0; i < argc; i++)",
            "        printf(\"%s\\n\", argv[i]);", "    return 0;", "}", "$ make all", "gcc -O2 -o aris main.c",
            "$ ./aris --init", "mount /dev/block/sda1 /mnt", "git push origin master", "ssh root@10.0.0.1",
            "chmod 755 ./run.sh", "while true; do sync; sleep 1; done", "[ OK ] kernel modules loaded"
    };

    public CodingPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "coding";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, OutputCallback callback) {
        // Other console types get no overlay here, so the command then does nothing.
        if (!(console instanceof AdvanceConsole)) return;
        AdvanceConsole advance = (AdvanceConsole) console;
        StringBuilder code = new StringBuilder();
        // A new Random is made for each run, so every overlay shows a different sequence, and
        // lines may repeat, for example "}" twice in a row.
        Random random = new Random();
        for (int i = 0; i < 300; i++) code.append(LINES[random.nextInt(LINES.length)]).append('\n');
        CodingView view = new CodingView(context);
        view.setTypeface(advance.getTypeface());
        view.setTextColor(advance.getTextColor());
        view.setTextSize(10);
        view.typeText(code.toString(), 3);
        advance.displayOverlay(view, pipe, 280, 200, new AdvanceConsole.ViewEventCallback() {
            @Override
            public void onFocusChange(boolean hasFocus) {
            }

            @Override
            public boolean onViewClosed() {
                // Stops the typing so the view does no more work after the overlay is gone.
                view.stop();
                return true;
            }
        });
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.c_widget_coding;
    }
}
