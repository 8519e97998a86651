/*
 * Lists a folder's entries one per line, sorted, with "/" after each subfolder. The path comes
 * from piped input, or from the typed text when nothing is piped, and an empty path means the
 * external storage root.
 */
package indi.shinado.piping.pipes.impl.action;

import android.os.Environment;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import java.io.File;
import java.util.Arrays;

/** "ls /sdcard/Download" or "... > ls": the entries of the folder, folders ending in "/". */
public class LsPipe extends SimpleActionPipe {

    public LsPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "ls";
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        String path = input != null ? input.trim() : AppActionPipe.typed(pipe);
        File dir = path.isEmpty() ? Environment.getExternalStorageDirectory() : new File(path);
        // File.list returns null when the path is not a readable directory, and that case is
        // reported instead of a list.
        String[] names = dir.list();
        if (names == null) {
            callback.onOutput(dir.getPath() + ": no such directory");
            return;
        }
        // Plain String order is case-sensitive: ["b", "A", "a"] sorts to "A", "a", "b".
        Arrays.sort(names);
        StringBuilder list = new StringBuilder();
        for (String name : names) {
            if (list.length() > 0) list.append('\n');
            list.append(name).append(new File(dir, name).isDirectory() ? "/" : "");
        }
        callback.onOutput(names.length == 0 ? dir.getPath() + ": empty" : list.toString());
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        execute(pipe, null, callback);
    }
}
