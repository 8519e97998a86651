package indi.shinado.piping.pipes.impl.action.coding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.action.OverlayPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Random;

import indi.shinado.piping.pipes.R;

/** "coding": a window over the console in which code types itself, until it is closed. */
public class CodingPipe extends OverlayPipe {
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
        if (!(console instanceof AdvanceConsole)) return;
        AdvanceConsole advance = (AdvanceConsole) console;
        TextView text = new TextView(context);
        text.setTypeface(advance.getTypeface());
        text.setTextColor(advance.getTextColor());
        text.setTextSize(10);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(text);
        Handler handler = new Handler(Looper.getMainLooper());
        Random random = new Random();
        Runnable typing = new Runnable() {
            private String line = "";
            private int index = 0;

            @Override
            public void run() {
                if (index >= line.length()) {
                    line = LINES[random.nextInt(LINES.length)] + "\n";
                    index = 0;
                }
                if (text.length() > 4000) text.setText(text.getText().subSequence(2000, text.length()));
                text.append(line.substring(index, ++index));
                scroll.fullScroll(View.FOCUS_DOWN);
                handler.postDelayed(this, 30);
            }
        };
        handler.post(typing);
        advance.displayOverlay(scroll, pipe, 280, 200, new AdvanceConsole.ViewEventCallback() {
            @Override
            public void onFocusChange(boolean hasFocus) {
            }

            @Override
            public boolean onViewClosed() {
                handler.removeCallbacks(typing);
                return true;
            }
        });
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.c_widget_coding;
    }
}
