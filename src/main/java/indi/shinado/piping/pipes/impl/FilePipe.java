/*
 * Turns a path, taken as the pipe's executable, into either feed text or an activity launch. A
 * missing path gives a one-line message. A folder gives a one-line message when it has no entries
 * or cannot be read, and otherwise its entry names, sorted and joined by newlines. A file is
 * offered to a viewer as a content URI from the FileProvider whose authority is the package name
 * plus ".files".
 */
package indi.shinado.piping.pipes.impl;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import java.io.File;
import java.util.Arrays;

/**
 * A file or folder by its path (the executable): a folder lists its entries in the feed, a file
 * opens in the app that views its type.
 */
public class FilePipe extends SimpleActionPipe {

    public FilePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "file";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        File file = new File(pipe.getExecutable());
        if (!file.exists()) {
            callback.onOutput(file.getPath() + ": no such file or directory");
        } else if (file.isDirectory()) {
            String[] names = file.list();
            // File.list returns null for a folder it cannot read, so that case is also reported as
            // "empty".
            if (names == null || names.length == 0) {
                callback.onOutput(file.getPath() + ": empty");
                return;
            }
            // Plain String order puts capitals first, e.g. "Zed" before "apple".
            Arrays.sort(names);
            callback.onOutput(String.join("\n", names));
        } else {
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files", file), type == null ? "*/*" : type)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // startActivity throws when no activity takes the intent, and that failure becomes a
            // feed message.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                callback.onOutput(file.getName() + ": no app to open it");
            }
        }
    }
}
