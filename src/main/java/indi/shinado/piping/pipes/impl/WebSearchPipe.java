package indi.shinado.piping.pipes.impl;

import android.content.Intent;
import android.net.Uri;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Opens a web address; the executable is a URL to which the input is appended (a search URL
 * ending in "q="). Typed text that nothing else finds can be searched on the web.
 */
public class WebSearchPipe extends BasePipe {
    private static final String SEARCH = "https://www.google.com/search?q=";

    public WebSearchPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "search";
    }

    @Override
    public Collection<Pipe> query(Instruction instruction) {
        Collection<Pipe> results = new ArrayList<>();
        // Empty input gives no result, so this fallback adds nothing to the home tiles.
        if (instruction.isEmpty()) return results;
        // The executable is the search URL, and execute appends the encoded text to it.
        Pipe pipe = new Pipe(id, "search: " + instruction.input, SEARCH);
        pipe.setBasePipe(this);
        fulfill(pipe, instruction);
        results.add(pipe);
        return results;
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        String text = input;
        // Chained input wins. Otherwise the instruction's text is used, or "" if there is none.
        if (text == null) text = pipe.getInstruction() == null ? "" : pipe.getInstruction().input;
        // Uri.encode escapes spaces and reserved characters: "a b&c" becomes "a%20b%26c".
        String url = pipe.getExecutable() + Uri.encode(text);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            callback.onOutput("no browser for " + url);
        }
    }
}
