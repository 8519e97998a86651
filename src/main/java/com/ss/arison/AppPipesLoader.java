/*
 * Builds the collection of command pipes the launcher offers. It takes the collection produced by
 * the parent loader and appends app-level pipes, each constructed with a fixed numeric id. Four
 * pipes are conditional. The contact pipe needs three runtime permissions and contacts enabled in
 * the stored config. Sign-out appears only while signed in. The two lock pipes appear only when
 * the console implements ILock. All other pipes are appended unconditionally, and the collection
 * returned by the superclass is mutated in place and returned.
 */
package com.ss.arison;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.arison.folder.ApplicationFolderPipe;
import com.ss.arison.folder.FolderPipe;
import com.ss.arison.globe.GlobePipe;
import com.ss.arison.multiple.AppDrawerPipe;
import com.ss.arison.multiple.DropdownNotificationBarPipe;
import com.ss.arison.multiple.Switch2KeyboardPipe;
import com.ss.arison.multiple.WallpaperPipe;
import com.ss.arison.note.NotePipe;
import com.ss.arison.pipes.developer.DeveloperPipe;
import com.ss.arison.pipes.developer.EndWithPipe;
import com.ss.arison.pipes.developer.HttpPipe;
import com.ss.arison.pipes.developer.ImagePipe;
import com.ss.arison.pipes.developer.JArrayPipe;
import com.ss.arison.pipes.developer.JGetPipe;
import com.ss.arison.pipes.developer.JParentPipe;
import com.ss.arison.pipes.developer.ReplacePipe;
import com.ss.arison.pipes.developer.SplitPipe;
import com.ss.arison.pipes.developer.StartWithPipe;
import com.ss.arison.pipes.developer.SubStringPipe;
import com.ss.arison.pipes.developer.SubmitPipe;
import com.ss.arison.pipes.developer.system.PhoneNumberPipe;
import com.ss.arison.plugins.PluginsPipe;
import com.ss.berris.impl.AdClassNames;
import com.ss.berris.pipes.ContactAwarePipesLoader;
import com.ss.berris.pipes.CustomizeHelperPipe;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.impl.action.BluetoothPipe;
import indi.shinado.piping.pipes.impl.action.CarModePipe;
import indi.shinado.piping.pipes.impl.action.ColorTemplatePipe;
import indi.shinado.piping.pipes.impl.action.ConfigPipe;
import indi.shinado.piping.pipes.impl.action.CopyPipe;
import indi.shinado.piping.pipes.impl.action.FlashPipe;
import indi.shinado.piping.pipes.impl.action.LockPipe;
import indi.shinado.piping.pipes.impl.action.LsPipe;
import indi.shinado.piping.pipes.impl.action.RateUsPipe;
import indi.shinado.piping.pipes.impl.action.SLockPipe;
import indi.shinado.piping.pipes.impl.action.SignInPipe;
import indi.shinado.piping.pipes.impl.action.SignOutPipe;
import indi.shinado.piping.pipes.impl.action.TtsPipe;
import indi.shinado.piping.pipes.impl.action.coding.CodingPipe;
import indi.shinado.piping.pipes.impl.action.memory.MemoryPipe;
import indi.shinado.piping.pipes.impl.action.system.CameraPipe;
import indi.shinado.piping.pipes.impl.action.system.PhonePipe;
import indi.shinado.piping.pipes.impl.manage.AddPipe;
import indi.shinado.piping.pipes.impl.manage.RemovePipe;
import indi.shinado.piping.pipes.impl.search.ContactPipe;
import indi.shinado.piping.pipes.impl.shell.ShellPipe;

import java.util.Collection;

/**
 * Adds the app's own pipes on top of the default and contact-aware sets. Each constructor argument is the pipe id
 * that other code looks up, for example 11 in BaseTerminalLauncher.onEnter.
 */
public class AppPipesLoader extends ContactAwarePipesLoader {

    /**
     * Turns the ContextCompat permission check into a boolean: only PERMISSION_GRANTED counts as
     * true, and a denied permission gives false.
     */
    private boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected Collection<BasePipe> loadFromLocal(Context context, Console console) {
        // The parent's collection is extended rather than copied, so the default and contact-aware
        // pipes come first and everything added below follows them.
        Collection<BasePipe> pipes = super.loadFromLocal(context, console);

        // All three contact and phone permissions must be granted and contacts enabled in
        // InternalConfigs, keyed by this package name. The && chain short-circuits, so the config
        // object is only created once every permission passes. If any check fails, no pipe with id
        // 1 is added.
        if (hasPermission(context, Manifest.permission.READ_CONTACTS) &&
                hasPermission(context, Manifest.permission.WRITE_CONTACTS) &&
                hasPermission(context, Manifest.permission.CALL_PHONE) &&
                new InternalConfigs(context, context.getPackageName()).isContactsEnabled()) {
            pipes.add(new ContactPipe(1));
        }

        pipes.add(new LsPipe(30));
        pipes.add(new CopyPipe(11));
        pipes.add(new FlashPipe(32));
        pipes.add(new BluetoothPipe(33));

        pipes.add(new RateUsPipe(83));

        pipes.add(new TtsPipe(35));
        pipes.add(new ConfigPipe(10));
        pipes.add(new ColorTemplatePipe(106));
        pipes.add(new AddPipe(27));
        pipes.add(new RemovePipe(28));

        // Sign-out (48) depends on the current sign-in state, whereas sign-in (51) is added on
        // every load.
        if(AdClassNames.isSignedIn()) pipes.add(new SignOutPipe(48));
        pipes.add(new SignInPipe(51));

        pipes.add(new CustomizeHelperPipe(43));


        // The lock pipes (36, 37) are only usable with a console that implements ILock, so other
        // consoles get neither id.
        if (console instanceof ILock) {
            pipes.add(new LockPipe(36));
            pipes.add(new SLockPipe(37));
        }

        pipes.add(new MemoryPipe(54));
        pipes.add(new GlobePipe(55));
        pipes.add(new CodingPipe(40));

        pipes.add(new NotePipe(50));
        pipes.add(new ApplicationFolderPipe(100));
        pipes.add(new FolderPipe(101));
        pipes.add(new PluginsPipe(58));
        pipes.add(new DropdownNotificationBarPipe(59));
        pipes.add(new AppDrawerPipe(102));
        pipes.add(new WallpaperPipe(103));
        pipes.add(new Switch2KeyboardPipe(104));
        pipes.add(new CameraPipe(76));
        pipes.add(new PhonePipe(75));
        pipes.add(new CarModePipe(77));

        // The shell pipe and the developer pipes follow. Their ids run from 60 to 72 but are not
        // added in id order (68 comes before 64), so position in the collection does not track the
        // id.
        pipes.add(new ShellPipe(52));
        pipes.add(new HttpPipe(60));
        pipes.add(new SplitPipe(61));
        pipes.add(new JArrayPipe(62));
        pipes.add(new JGetPipe(63));
        pipes.add(new ReplacePipe(68));
        pipes.add(new StartWithPipe(64));
        pipes.add(new EndWithPipe(65));
        pipes.add(new JParentPipe(66));
        pipes.add(new SubStringPipe(67));
        pipes.add(new PhoneNumberPipe(69));
        pipes.add(new ImagePipe(70));
        pipes.add(new SubmitPipe(71));
        pipes.add(new DeveloperPipe(72));

        // The caller receives the superclass's collection object, now holding these additions as
        // well.
        return pipes;
    }
}
