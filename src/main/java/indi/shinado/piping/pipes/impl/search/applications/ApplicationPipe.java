/*
 * Keeps an in-memory list of the launchable apps with one Pipe per package, and answers searches,
 * launches and icon requests from that list. Hiding is stored separately, in private
 * SharedPreferences that map a package name to its code, so hiding an app never changes the list
 * itself. Instead, query, getAll and canHideApp read the preferences on each call. onCreate must
 * run before any other method, because it opens the preferences and fills the list. Hiding an app,
 * showing it again, installs and removals are all announced to the rest of the app as EventBus
 * events.
 */
package indi.shinado.piping.pipes.impl.search.applications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.entity.SearchableName;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import indi.shinado.piping.pipes.system.AppInstallChangeEvent;

/**
 * The installed apps: typing finds them by their names, running one launches it. The executable
 * is the package name. An app hidden behind a code is found only by typing that code.
 */
public class ApplicationPipe extends BasePipe {
    /**
     * Maps each hidden app's package name to its code; the presence of a key alone is what marks
     * the app as hidden.
     */
    private static final String PREFS = "hidden_apps";

    /**
     * Holds every launchable package once, sorted, hidden apps included.
     */
    private final List<Pipe> all = new ArrayList<>();
    /**
     * Stays null until onCreate opens the preferences.
     */
    private SharedPreferences hidden;

    public ApplicationPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "apps";
    }

    @Override
    public void onCreate() {
        hidden = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        refresh();
    }

    @Override
    public void refresh() {
        // The list is rebuilt from scratch on each call, so an app that has since been uninstalled
        // drops out too.
        all.clear();
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            String pkg = info.activityInfo.packageName;
            // A package with several launcher activities gives one entry, labelled by whichever
            // activity the query returns first.
            if (find(pkg) != null) continue;
            all.add(create(String.valueOf(info.loadLabel(pm)), pkg));
        }
        // Sorted with Pipe's own ordering; getAll and query both walk the list in this order.
        Collections.sort(all);
    }

    private Pipe create(String label, String pkg) {
        Pipe pipe = new Pipe(id, label, new SearchableName(label), pkg);
        pipe.setBasePipe(this);
        return pipe;
    }

    private Pipe find(String pkg) {
        // Linear scan over the list; returns null when the package is not listed.
        for (Pipe pipe : all) if (pipe.getExecutable().equals(pkg)) return pipe;
        return null;
    }

    /** The apps that are not hidden, in name order. */
    public List<Pipe> getAll() {
        List<Pipe> shown = new ArrayList<>();
        // canHideApp is true exactly when no code is stored for the package, so this keeps only
        // the apps that are shown.
        for (Pipe pipe : all) if (canHideApp(pipe)) shown.add(pipe);
        return shown;
    }

    @Override
    public Pipe getByExecutable(String executable) {
        Pipe pipe = find(executable);
        // Returns a new Pipe built from the stored one, so callers never receive the list's own
        // instances.
        return pipe == null ? null : new Pipe(pipe);
    }

    @Override
    public Collection<Pipe> query(Instruction instruction) {
        List<Pipe> results = new ArrayList<>();
        if (instruction.isEmpty()) return results;
        for (Pipe pipe : all) {
            // A stored code replaces name matching. For example, with com.example.maps hidden
            // under "12", typing "maps" finds nothing, and only the exact input "12" finds it.
            String code = hidden.getString(pipe.getExecutable(), null);
            boolean found = code == null ? pipe.getSearchableName().matches(instruction.input)
                    : code.equals(instruction.input);
            if (found) {
                Pipe result = new Pipe(pipe);
                fulfill(result, instruction);
                results.add(result);
            }
        }
        return results;
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        // This is null when the package has no launch intent, for example after it was removed;
        // the user is told so instead of a launch.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pipe.getExecutable());
        if (intent == null) {
            callback.onOutput(pipe.getDisplayName() + ": not installed");
            return;
        }
        // The new-task flag lets the start work from a context that is not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Hides the app: from now on only typing the code finds it. */
    public void rename(Pipe pipe, String code) {
        // apply writes to disk in the background, but the in-memory preferences hold the code at
        // once, so the very next query already hides the app.
        hidden.edit().putString(pipe.getExecutable(), code).apply();
        EventBus.getDefault().post(new AppHiddenEvent(pipe));
    }

    /** Whether the app is shown (and so can be hidden). */
    public boolean canHideApp(Pipe pipe) {
        return !hidden.contains(pipe.getExecutable());
    }

    public void reenable(Pipe pipe) {
        // Removing the code makes both name search and getAll show the app again.
        hidden.edit().remove(pipe.getExecutable()).apply();
        Pipe app = find(pipe.getExecutable());
        // The app is announced as ADDED with its listed pipe, so views that dropped it on hiding
        // take it back; no event is sent if the package is no longer listed.
        if (app != null) EventBus.getDefault().post(new AppInstallChangeEvent(AppInstallChangeEvent.ADDED, app));
    }

    /** An app was installed or removed (BaseHome's package receiver): the list follows. */
    public void onPackageChanged(String pkg, boolean added) {
        Pipe old = find(pkg);
        if (old != null) all.remove(old);
        // For an install, refresh rebuilds the whole list, so the new package gets its label and
        // its sorted place. For a removal, only the single entry is dropped and the package
        // manager is not asked.
        if (added) refresh();
        Pipe changed = added ? find(pkg) : old;
        // No event is sent for a removal of an unlisted package, or for an install that has no
        // launcher activity.
        if (changed != null) EventBus.getDefault().post(new AppInstallChangeEvent(
                added ? AppInstallChangeEvent.ADDED : AppInstallChangeEvent.REMOVED, changed));
    }

    @Override
    public Drawable getIcon(Pipe pipe) {
        // An icon-pack icon comes first and the system's icon is the fallback; the result is null
        // when neither exists.
        Drawable icon = ipManager == null ? null : ipManager.getIcon(pipe);
        if (icon != null) return icon;
        try {
            return context.getPackageManager().getApplicationIcon(pipe.getExecutable());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The pack's icon is tinted with the colour when the icon-colour setting is on. */
    @Override
    public void displayIcon(Pipe pipe, FolderItemLayout layout, int color) {
        if (layout.getIconView() == null) return;
        Drawable icon = ipManager == null ? null : ipManager.getIcon(pipe);
        // mutate keeps the tint from reaching other users of the same drawable. Only a pack icon
        // is tinted; the fallback icon from getIcon is shown as it is.
        if (icon != null && configurations.iconPackApplyColor()) icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        layout.getIconView().setImageDrawable(icon != null ? icon : getIcon(pipe));
    }
}
