/*
 * Shows every application entry in a grid overlay when run with no parameters. It fetches the base
 * pipe registered under id 2 as an ApplicationPipe, tags each entry with the first character of
 * its searchable name as its key index, and passes the list to FolderOverlays.showOverlay. Nothing
 * happens unless the console is an AdvanceConsole and that pipe exists.
 */
package com.ss.arison.folder;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

import java.util.List;

public class ApplicationFolderPipe extends ExecuteOnlyPipe {

    public ApplicationFolderPipe(int id) {
        super(id);
    }


    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        Console console = this.console;
        if (console instanceof AdvanceConsole) {
           ApplicationPipe application = (ApplicationPipe) getPipeManager().getBasePipeById(2);
           if (application == null) return;
            List<Pipe> all = application.getAll();

            for (Pipe pipe1 : all) {
                String str = pipe1.getSearchableName().toString();
                // An empty name gets key index 0; a name such as "Maps" gets 'M'.
                char c = str.isEmpty() ? 0 : str.charAt(0);
                pipe1.setKeyIndex(c);
            }
            FolderOverlays.showOverlay(context, pipe, (AdvanceConsole) console, all);
        }
    }

    @Override
    public String getDisplayName() {
        return "apps";
    }
}
