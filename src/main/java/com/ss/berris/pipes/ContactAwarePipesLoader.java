/*
 * Extends the default pipe set with contact search, app actions, pipe management, sharing and
 * quick settings, each under a fixed numeric id. The contact pipe depends on runtime permission
 * state and a stored setting, so its presence can differ between calls to createPipes; every other
 * addition is unconditional.
 */
package com.ss.berris.pipes;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.core.DefaultPipesLoader;
import indi.shinado.piping.pipes.impl.action.DisablePipe;
import indi.shinado.piping.pipes.impl.action.InfoPipe;
import indi.shinado.piping.pipes.impl.action.ReenablePipe;
import indi.shinado.piping.pipes.impl.action.RestartPipe;
import indi.shinado.piping.pipes.impl.action.UninstallPipe;
import indi.shinado.piping.pipes.impl.manage.AddPipe;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.manage.RemovePipe;
import indi.shinado.piping.pipes.impl.search.ContactPipe;
import indi.shinado.piping.pipes.impl.settings.QuickSettingPipe;

import java.util.ArrayList;

public class ContactAwarePipesLoader extends DefaultPipesLoader {

    /**
     * ContextCompat performs the check in a way that works across API levels; only
     * PERMISSION_GRANTED counts as true.
     */
    private boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the default pipe set with fixed ids. The ContactPipe (id 1) is included only when all
     * three contact and call permissions are granted and contacts are enabled in InternalConfigs.
     * Those are the same permissions EnableContactPipe requests. They come on top of the default set.
     */
    protected ArrayList<BasePipe> createPipes(Context context, Console console) {
        ArrayList<BasePipe> pipes = super.createPipes(context, console);

        // Permissions are checked before InternalConfigs is created, so the contacts setting is
        // read only when all three are granted.
        if(hasPermission(context, Manifest.permission.READ_CONTACTS)
                && hasPermission(context, Manifest.permission.WRITE_CONTACTS)
                && hasPermission(context, Manifest.permission.CALL_PHONE)){

            if(new InternalConfigs(context, context.getPackageName()).isContactsEnabled()){
                pipes.add(new ContactPipe(1));
            }
        }

        // These are added whatever the permission state; each id is a literal value except
        // AliasPipe, which supplies its own ID constant.
        pipes.add(new InfoPipe(12));
        pipes.add(new UninstallPipe(13));

        pipes.add(new DisablePipe(20));
        pipes.add(new ReenablePipe(21));

        pipes.add(new RestartPipe(16));
        pipes.add(new AliasPipe(AliasPipe.ID));

        pipes.add(new AddPipe(27));
        pipes.add(new RemovePipe(28));

        pipes.add(new ShareHelperPipe(44));
        pipes.add(new QuickSettingPipe(45));

        return pipes;
    }
}
