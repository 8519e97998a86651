/*
 * Action pipe named "copy". It puts either the previous pipe's output or the typed words on the
 * clipboard and then prints "copied".
 */
package indi.shinado.piping.pipes.impl.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/** "copy some text" or "... > copy": puts the text on the clipboard. */
public class CopyPipe extends SimpleActionPipe {

    public CopyPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "copy";
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        // Chained input wins over typed text: "copy hello world" alone copies "hello world", and
        // "copy" with no words copies an empty string.
        String text = input != null ? input : AppActionPipe.typed(pipe);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "copy" is only the clip's label; the clipboard content is the text.
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", text));
        callback.onOutput("copied");
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        // Passing null input makes execute fall back to the typed words.
        execute(pipe, null, callback);
    }
}
