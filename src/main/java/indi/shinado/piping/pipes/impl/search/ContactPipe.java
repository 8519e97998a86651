/*
 * Loads every phone-number row from the contacts provider into all, matches typed text against
 * each entry's searchable name, and starts a call or dial intent for the chosen number. Matches
 * are cached per typed string in resultMap, and refresh clears that cache along with the contact
 * list.
 */
package indi.shinado.piping.pipes.impl.search;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.core.content.ContextCompat;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import indi.shinado.piping.pipes.R;

/**
 * The phone's contacts, found by name; the executable is the number. Running one calls it, or
 * opens the dialer with it when calling is not permitted.
 */
public class ContactPipe extends BasePipe {

    private final List<Pipe> all = new ArrayList<>();
    /** The results of each typed key. */
    protected Map<String, TreeSet<Pipe>> resultMap = new HashMap<>();

    public ContactPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "contacts";
    }

    @Override
    public void onCreate() {
        refresh();
    }

    @Override
    public void refresh() {
        all.clear();
        resultMap.clear();
        // Each row is one phone number, so a contact with two numbers becomes two entries.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        // A null cursor leaves both lists empty rather than failing.
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            // A missing name becomes "", so the entry's name is never null.
            Pipe pipe = new Pipe(id, name == null ? "" : name, cursor.getString(1));
            pipe.setBasePipe(this);
            all.add(pipe);
        }
        cursor.close();
    }

    @Override
    public Collection<Pipe> query(Instruction instruction) {
        List<Pipe> results = new ArrayList<>();
        if (instruction.isEmpty()) return results;
        // The cache is keyed on the exact input, so "an" and "An" are separate entries.
        TreeSet<Pipe> found = resultMap.get(instruction.input);
        if (found == null) {
            // The TreeSet orders matches by Pipe's own comparison and keeps only one of any two
            // that compare equal.
            found = new TreeSet<>();
            for (Pipe contact : all) {
                if (!contact.getSearchableName().matches(instruction.input)) continue;
                Pipe pipe = new Pipe(contact);
                fulfill(pipe, instruction);
                found.add(pipe);
            }
            resultMap.put(instruction.input, found);
        }
        for (Pipe pipe : found) {
            // Each call returns fresh copies carrying this instruction, so the cached pipes keep
            // the instruction they were built with.
            Pipe result = new Pipe(pipe);
            result.setInstruction(instruction);
            results.add(result);
        }
        return results;
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // With CALL_PHONE granted the number is called at once; without it the dialer opens with
        // the number filled in.
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                Uri.parse("tel:" + Uri.encode(pipe.getExecutable())));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_push_phone;
    }
}
