package indi.shinado.piping.pipes.impl.settings;

import android.annotation.SuppressLint;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.R;

/** "quick settings": pulls down the system's quick settings panel. */
public class QuickSettingPipe extends SimpleActionPipe {

    public QuickSettingPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "quick settings";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        try {
            // StatusBarManager is not public API: it is reached by reflection, as elsewhere here.
            @SuppressLint("WrongConstant")
            Object service = context.getSystemService("statusbar");
            // Everything is looked up at run time. A missing class, method or service, or a
            // refused call, all end in the message below.
            Class.forName("android.app.StatusBarManager").getMethod("expandSettingsPanel").invoke(service);
        } catch (Exception e) {
            callback.onOutput("quick settings: not available");
        }
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_settings;
    }
}
