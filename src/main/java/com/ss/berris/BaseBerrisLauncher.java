/*
 * Base launcher that adds one-time setup on top of DefaultLauncher. Each piece of setup is guarded
 * by a configurations first-time key. doCreate turns off app-install info, the install hook runs
 * when the content view is set, and default aliases plus one instant-run entry are added when the
 * system is ready. It also tracks pause and destroy state. When a new intent carries an "apps"
 * list, it shows that list in the result view and skips the one resume that follows. Subclasses
 * supply the result view and can change icon-pack entries, default scripts and the install hook.
 */
package com.ss.berris;

import android.content.Intent;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.Logger;
import com.ss.berris.impl.ValueFlag;
import com.ss.berris.impl.BerrisIconPackManager;

import indi.shinado.piping.bridge.IInstantRun;
import indi.shinado.piping.console.DefaultLauncher;
import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBerrisLauncher extends DefaultLauncher {

    /**
     * Set by onDestroy, and by onPause and onResume, so subclasses can check lifecycle state.
     */
    protected boolean destroyed = false;
    protected boolean paused = false;

    protected void logMessage(String message) {
        Logger.d("DefaultLauncher", message);
    }

    /**
     * Set when a new intent delivers an app list, so the next resume(animated) call returns
     * without running the default resume.
     */
    private boolean skipNextResume = false;

    @Override
    protected boolean doCreate() {
        Logger.d("DLBasePluginActivity", "doCreate=" + (that == null ? "nil" : that.getPackageName()));

        //on create hook
        if (configurations.isFirstTimeWith("berris_init_on_create")) {
            configurations.clearFirstTimeWith("berris_init_on_create");
            configurations.setDisplayAppInstallInfo(false);
        }

        return true;
    }

    public void install() {
        onInstallHook();
    }

    /**
     * Empty by default. It runs from install(), and from onContentViewSet whenever configurations
     * reports a first use of this package's install key.
     */
    protected void onInstallHook() {
    }

    @Override
    protected AbsIconPackManager getIpManager(String packName) {
        return new BerrisIconPackManager(that, packName, getIconPackEntries());
    }

    /**
     * Empty by default, so the icon pack manager gets no extra entries unless a subclass overrides
     * this.
     */
    protected Map<String, ValueFlag> getIconPackEntries() {
        return new HashMap<>();
    }

    @Override
    protected void onContentViewSet() {
        super.onContentViewSet();

        if (configurations.isFirstTimeUsing("install:" + that.getPackageName())) {
            onInstallHook();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onInitCreate() {
        super.onInitCreate();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.d("DefaultLauncher", "onNewIntent");

        if (intent != null && intent.hasExtra("apps")) {
            skipNextResume = true;
            prepareResultView();
            // The list goes straight to the result view. prepareResultView must create resultView
            // for the list to be shown; otherwise it is dropped.
            ArrayList results = intent.getParcelableArrayListExtra("apps");
            if (resultView != null) {
                resultView.displayResult(results);
            }
        }
    }

    protected abstract void prepareResultView();

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onSystemReady() {
        // Runs before the default system-ready handling, so first-run setup is done before it
        // proceeds.
        initOnFirstRun();
        super.onSystemReady();
    }

    protected void initOnFirstRun() {
        // Returns early when configurations is not yet available.
        if (configurations == null) {
            return;
        }

        // Keyed by mFrom, so the setup runs once for each distinct value.
        if (configurations.isFirstTimeWith("folder_init_" + mFrom)) {
            configurations.clearFirstTimeWith("folder_init_" + mFrom);
            // While unregistered, this launcher receives no events posted during alias setup. It
            // registers again before the instant entry's change event is posted, so that event can
            // reach it.
            EventBus.getDefault().unregister(this);

            addDefaultAliases();

            EventBus.getDefault().register(this);

            addDefaultInstantEntries();
            // Home subscribes only after the launcher has started: the instant runs reload here.
            if (this instanceof IInstantRun) ((IInstantRun) this).updateInstantRuns();
        }
    }

    /** Back to the default look: the current theme's setup is cleared (Home restarts after). */
    public void reset() {
        configurations.setCurrentTheme("");
    }

    @Override
    public void resume(boolean animated) {
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        super.resume(animated);
    }

    protected void addDefaultAliases() {
        // Scripts with no matching pipe are skipped.
        String[] pipeScripts = getDefaultPipeScripts();
        for (String script : pipeScripts) {
            Pipe entity = mPipeManager.getPipeByScript(script);
            if (entity != null)
                addAlias(entity);
        }
    }

    protected String[] getDefaultPipeScripts() {
        return new String[]{
                 buildPipeUrl(2, "com.android.contacts"),
                 buildPipeUrl(2, "com.android.camera"),
                 buildPipeUrl(2, "com.whatsapp"),
                 buildPipeUrl(2, "com.tencent.mm"),
                 buildPipeUrl(2, "com.facebook.katana"),
                 buildPipeUrl(2, "com.instagram.android"),
        };
    }

    private String buildPipeUrl(int pipe, String exe) {
        try {
            return "pipe://id=" + pipe + "/" + "exe=" + URLEncoder.encode(exe, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns whether the pipe was non-null and passed to the pipe manager.
     */
    protected boolean addAlias(Pipe pipe) {
        if (pipe != null) {
            mPipeManager.addAlias(pipe);
            return true;
        }
        return false;
    }

    /**
     * Looks up the parent pipe by id and adds its default pipe. Nothing happens if either one is
     * missing.
     */
    protected void addAliasById(int id) {
        Logger.d("Alias", "add by id->" + id);
        BasePipe parent = mPipeManager.getBasePipeById(id);
        if (parent != null) {
            Pipe pipe = parent.getDefaultPipe();
            if (pipe != null)
                addAlias(pipe);
        }
    }

    protected void addDefaultInstantEntries() {
        // Saves one website search entry, then posts a change event so subscribers reload their
        // instant runs.
        new InstantEntity(buildPipeUrl(4, "https://www.google.com/search?q="), "Google", "website").save();
        EventBus.getDefault().post(new InstantRunChangeEvent());
    }
}
