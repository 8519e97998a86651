package indi.shinado.piping.console;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aris.launcher.red2.R;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ss.berris.IContact;
import com.ss.aris.ConsoleConfig;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.console.impl.IConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;
import com.ss.aris.open.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import analytics.RemoteConfig;
import icon.pack.event.IconPackAppliedEvent;
import icons.pack.loader.IconPackChangedEvent;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.core.PipeManager;
import indi.shinado.piping.pipes.impl.search.ContactPipe;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The console: it shows the launcher layout, reads the input line, searches the pipes for what
 * is typed, shows the results and runs the one chosen; pipe output is typed into the feed.
 * <p>
 * Start: onCreate sets the content view (onContentViewSet), builds the parts from the provide*
 * hooks (onInitCreate), then doCreate; the pipes load (onSystemReady) and goodToGo decides when
 * proceedGoodToGo types the boot text and calls onLauncherReady.
 */
public abstract class DefaultLauncher extends DLBasePluginActivity implements Console, IContact {
    private static final String TAG = "DefaultLauncher";

    protected InternalConfigs configurations;
    protected IResultView resultView;
    protected IDisplayView displayView;
    protected IInputView inputView;
    protected IOHelper mIOHelper;
    protected ConsoleHelper mConsoleHelper;
    protected AbsPipeManager mPipeManager;
    protected int textColor;
    protected boolean isSystemReady = false;
    protected TextView inputHintText;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ConsoleConfig consoleConfig = new ConsoleConfig();
    private Typeface typeface;
    private List<Pipe> lastResults = new ArrayList<>();
    private final List<Function0<Unit>> readyActions = new ArrayList<>();
    private final SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();
    private final SparseArray<Function2<Integer, Intent, Unit>> resultCallbacks = new SparseArray<>();
    private int nextRequestCode = 4000;
    private boolean fromRestoredState = false;

    /**
     * The console as the input side and the result bar reach it: typed text is searched, enter
     * and taps run a result.
     */
    protected class ConsoleHelper implements IConsoleHelper, IConsole, AbsPipeManager.SearchResultCallback {
        private String input = "";

        @Override
        public void onInput(String input) {
            this.input = input;
            // Only the latest text is kept in input; search results arrive through onSearchResult
            // or onNothing.
            if (mPipeManager != null && isSystemReady) mPipeManager.search(input);
        }

        @Override
        public void onEnter() {
            // A blank line runs nothing even when results are shown. Text with no results reaches
            // onEnter with a null pipe, which reports "command not found".
            Pipe pipe = lastResults.isEmpty() || input.trim().isEmpty() ? null : lastResults.get(0);
            if (pipe == null && input.trim().isEmpty()) return;
            DefaultLauncher.this.onEnter(pipe, input);
        }

        @Override
        public void onUpArrow() {
            moveInHistory(1);
        }

        @Override
        public void onDownArrow() {
            moveInHistory(-1);
        }

        @Override
        public void execute(Pipe pipe) {
            DefaultLauncher.this.onEnter(pipe, input);
        }

        @Override
        public void onSearchResult(Collection<Pipe> results, Instruction instruction, int executionTimeMills) {
            // A copy; its first entry is what enter runs.
            lastResults = new ArrayList<>(results);
            onInputParsed(true);
            displayResult(results, instruction, executionTimeMills);
        }

        @Override
        public void onNothing() {
            lastResults = new ArrayList<>();
            onInputParsed(false);
            DefaultLauncher.this.onNothing();
        }
    }

    private final List<String> history = new ArrayList<>();
    private int historyIndex = 0;

    private void moveInHistory(int step) {
        if (history.isEmpty()) return;
        // historyIndex stays in 0..size: 0 is the blank line, size the oldest entry, and up moves
        // older. With history [a, b, c], index 1 shows c and index 3 shows a.
        historyIndex = Math.max(0, Math.min(history.size(), historyIndex + step));
        String line = historyIndex == 0 ? "" : history.get(history.size() - historyIndex);
        TextView input = findViewById(R.id.inputDisplay);
        if (input != null) input.setText(line);
    }

    //############################ Lifecycle ############################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True only when the bundle carries the "restored" flag written in onSaveInstanceState;
        // resume reports it once, then clears it.
        fromRestoredState = savedInstanceState != null && savedInstanceState.getBoolean("restored");
        // The plugin's package when loaded as a plugin, otherwise the host's own.
        String pkg = mPluginPackage == null ? that.getPackageName() : mPluginPackage.packageName;
        configurations = new InternalConfigs(that, pkg);
        // Needs configurations, so it comes after them and before the layout.
        textColor = getDefaultColor(ITextureAris.ColorType.BASE, consoleConfig.getTextColor());

        setContentView(R.layout.layout_launcher);
        onContentViewSet();

        mConsoleHelper = new ConsoleHelper();
        // Built before onInitCreate, so the hooks can reach the pipe manager.
        mPipeManager = new PipeManager(that, provideConsole(), mConsoleHelper);
        inputHintText = findViewById(R.id.inputDisplayHint);
        View touchView = findViewById(R.id.touchView);
        if (touchView != null) touchView.setOnClickListener(v -> onTap());
        onInitCreate();

        // A false result leaves isSystemReady false. Searches are then dropped, waitUntilReady
        // blocks wait in readyActions, and goodToGo is never called.
        if (!doCreate()) return;

        inputView = provideInputView();
        mIOHelper = provideIOHelper();
        if (mIOHelper != null) {
            // The third argument is true unless R.bool.landscape is set.
            mIOHelper.connect(that, provideInputResultViewParent(),
                    !that.getResources().getBoolean(R.bool.landscape), inputView, mConsoleHelper);
            configIOHelper();
            onInputMethodReady();
        }
        resultView = provideResultView();
        if (resultView != null) {
            resultView.setup(that, provideConsole(), mConsoleHelper, (ViewGroup) provideInputResultViewParent());
            resultView.setTypeface(getTypeface());
        }

        mPipeManager.load(providePipesLoader(), getIpManager(configurations.getIconPack()));
        // Set only after load, so onInput ignores typing until the pipes exist.
        isSystemReady = true;
        onSystemReady();
        // Queued blocks run in the order they were added. A block that calls waitUntilReady now
        // runs at once rather than being added while the list is being walked.
        for (Function0<Unit> action : readyActions) action.invoke();
        readyActions.clear();
        // Last, so the boot text starts only after the pipes and the queued blocks are done.
        goodToGo();
    }

    /** The content view is set; the parts are not built yet. */
    protected void onContentViewSet() {
    }

    /** The parts are about to be built. */
    protected void onInitCreate() {
    }

    /** Returns false to stop the start here. */
    protected boolean doCreate() {
        return true;
    }

    /** The pipes are loaded. */
    public void onSystemReady() {
    }

    /** The start may go on; subclasses that animate call proceedGoodToGo when done. */
    protected void goodToGo() {
        proceedGoodToGo();
    }

    /** Types the boot text into the feed (when there is one), then the launcher is ready. */
    protected void proceedGoodToGo() {
        // The boot text is typed only when a feed exists; otherwise onLauncherReady follows
        // directly.
        if (displayView != null) {
            displayInitText(this::onLauncherReady);
        } else {
            onLauncherReady();
        }
    }

    protected void onLauncherReady() {
        Logger.d(TAG, "launcher ready");
    }

    /** After the first results after a search (true) or nothing found (false). */
    protected void onInputParsed(boolean parsed) {
    }

    protected void onInputMethodReady() {
    }

    protected void continueStartup() {
        displayResultOnEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume(false);
    }

    public void resume(boolean animated) {
        if (displayView != null) displayView.onResume();
        // fromRestoredState is passed on the first resume after a restore only.
        doPostResume(fromRestoredState);
        fromRestoredState = false;
    }

    protected void doPostResume(boolean fromRestoredState) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (displayView != null) displayView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIOHelper != null) mIOHelper.destroy();
        if (displayView != null) displayView.stop();
        if (mPipeManager != null) mPipeManager.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate as fromRestoredState.
        outState.putBoolean("restored", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back are not consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) return onBackKeyPressed();
        return false;
    }

    /** Back: true when it was used up here (the input method hidden). */
    protected boolean onBackKeyPressed() {
        return hideInputMethod(true);
    }

    /** A tap on the console. */
    protected void onTap() {
        showInputMethod(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes come from the shared nextRequestCode counter; a code not issued here is ignored.
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback == null) return;
        // Removed before the call, so each callback runs at most once.
        permissionCallbacks.remove(requestCode);
        // An empty grantResults counts as denied; otherwise every permission must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        boolean rationale = false;
        // True when the rationale should be shown for any one of the permissions.
        for (String permission : permissions) rationale |= that.shouldShowRequestPermissionRationale(permission);
        callback.onPermissionResult(granted, rationale);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Function2<Integer, Intent, Unit> callback = resultCallbacks.get(requestCode);
        if (callback == null) return;
        resultCallbacks.remove(requestCode);
        callback.invoke(resultCode, data);
    }

    //############################ Providers ############################

    protected abstract IOHelper provideIOHelper();

    protected abstract IInputView provideInputView();

    protected abstract IResultView provideResultView();

    protected abstract IPipesLoader providePipesLoader();

    protected Console provideConsole() {
        return this;
    }

    /** The view that holds the input line and the result bar. */
    protected View provideInputResultViewParent() {
        return findViewById(R.id.touchView);
    }

    protected AbsIconPackManager getIpManager(String packName) {
        return null;
    }

    /** Contacts turned on in the settings: the contact pipe (id 1, as the pipes loader gives it) joins. */
    @Override
    public void loadContactPipe() {
        // Id 1 is what disableContactPipe looks up, so the two must match.
        ContactPipe pipe = new ContactPipe(1);
        pipe.setIpManager(getIpManager(configurations.getIconPack()));
        mPipeManager.addNewPipe(pipe, that.getPackageName(), null);
    }

    @Override
    public void disableContactPipe() {
        com.ss.aris.open.pipes.BasePipe pipe = mPipeManager.getBasePipeById(1);
        // onDestroy runs only when the pipe really was in the list.
        if (pipe != null && mPipeManager.getAllPipes().remove(pipe)) pipe.onDestroy();
    }

    /** Another icon pack or icon colour was picked in the settings: every pipe takes it, then the tiles reload. */
    @Subscribe
    public void onIconPackChanged(IconPackChangedEvent event) {
        AbsIconPackManager ipManager = getIpManager(configurations.getIconPack());
        // Every pipe gets the new manager before the event is posted, so the reloaded tiles use
        // the new icons.
        for (BasePipe pipe : mPipeManager.getAllPipes()) pipe.setIpManager(ipManager);
        EventBus.getDefault().post(new IconPackAppliedEvent());
    }

    //############################ Console ############################

    @Override
    public AbsPipeManager getPipeManager() {
        return mPipeManager;
    }

    @Override
    public boolean showInputMethod(boolean animated) {
        // False when there is no IO helper.
        return mIOHelper != null && mIOHelper.showInput(animated);
    }

    @Override
    public boolean hideInputMethod(boolean animated) {
        return mIOHelper != null && mIOHelper.hideInput(animated);
    }

    /** Whether the console gives way to the system input method (no keyboard of its own). */
    protected boolean shouldImmerseWithSystemInput() {
        return false;
    }

    /** Applies the console's typeface and colour to the keyboard. */
    protected void configIOHelper() {
        if (mIOHelper instanceof IOHelper.Configurable) {
            ((IOHelper.Configurable) mIOHelper).setTypeface(getTypeface());
        }
    }

    @Override
    public void requestPermission(String[] permissions, PermissionCallback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= that.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        // Everything is already granted, or the array is empty: the callback gets (true, false) at
        // once and no request is made.
        if (granted) {
            callback.onPermissionResult(true, false);
            return;
        }
        // Permission and activity requests share one counter starting at 4000, so their codes
        // never collide.
        int code = nextRequestCode++;
        permissionCallbacks.put(code, callback);
        that.requestPermissions(permissions, code);
    }

    @Override
    public void requestResult(Intent intent, Function2<Integer, Intent, Unit> callback) {
        int code = nextRequestCode++;
        resultCallbacks.put(code, callback);
        that.startActivityForResult(intent, code);
    }

    @Override
    public void waitUntilReady(Function0<Unit> block) {
        if (isSystemReady) block.invoke();
        else readyActions.add(block);
    }

    public Typeface getTypeface() {
        // Cached after the first call. Any failure falls back to MONOSPACE, which is cached too
        // and kept until setTypeface.
        if (typeface == null) {
            try {
                // The font name comes from the "console" setting plus ".ttf".
                typeface = Typeface.createFromAsset(that.getAssets(), configurations.getTerminalTypeface(configurations.getFont("console") + ".ttf"));
            } catch (Exception e) {
                typeface = Typeface.MONOSPACE;
            }
        }
        return typeface;
    }

    /** The console's typeface from now on (a font previewed). */
    protected void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getThemeTextColor() {
        return getDefaultColor(ITextureAris.ColorType.THEME, consoleConfig.getHintColor());
    }

    private int getDefaultColor(ITextureAris.ColorType type, int fallback) {
        // The theme's own default when this activity implements ITextureAris, otherwise the
        // ConsoleConfig one; a saved colour overrides either.
        int def = this instanceof ITextureAris ? ((ITextureAris) this).getDefaultTextColor(type) : fallback;
        return configurations.getTextColor(type, def);
    }

    public void setTextSize(int size) {
        if (displayView != null) displayView.setTextSize(size);
        if (resultView != null) resultView.setTextSize(size);
    }

    //############################ Output ############################

    public void input(String string) {
        input(string, null);
    }

    public void input(String string, OnMessageDisplayedCallback callback) {
        if (displayView != null) {
            displayView.input(string, callback);
        } else {
            Logger.d(TAG, string);
            if (callback != null) callback.onMessageDisplayed();
        }
    }

    public void display(String string, Pipe pipe) {
        if (displayView != null) displayView.display(string, pipe);
    }

    /** The boot text, with $v as the app's version. */
    protected String getInitText() {
        String version = "";
        try {
            version = that.getPackageManager().getPackageInfo(that.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // With init text "Aris $v" and version "2.0" this gives "Aris 2.0"; an unreadable version
        // gives "Aris ".
        return configurations.getInitText().replace("$v", version == null ? "" : version);
    }

    /** Types the text (a boot text) into the feed, then runs the callback. */
    protected void displayText(String text, final Runnable then) {
        // Null or empty text, or no feed: then runs at once, so proceedGoodToGo always reaches
        // onLauncherReady.
        if (text == null || text.isEmpty() || displayView == null) {
            if (then != null) then.run();
            return;
        }
        displayView.input(new com.ss.aris.open.pipes.pri.PRI("admin.ss.init", text).toString(),
                () -> {
                    if (then != null) then.run();
                });
    }

    public void displayInitText(Runnable then) {
        displayText(getInitText(), then);
    }

    /** Shows what is found for an empty input: the home tiles. */
    protected void displayResultOnEmpty() {
        if (mPipeManager != null) mPipeManager.start();
    }

    protected void displayResult(Collection<Pipe> results, Instruction instruction, int executionTimeMills) {
        if (resultView != null) resultView.displayResult(new ArrayList<>(results));
    }

    public void onNothing() {
    }

    /** The keyword a result row's menu enters with once its choice is done (DefaultResultView). */
    private static final String MENU = "menu";

    /** Runs the pipe (the first result on enter); the input line is cleared. A row menu's choice only clears it. */
    public void onEnter(Pipe pipe, String keyword) {
        // The menu keyword is neither recorded in history nor run.
        if (MENU.equals(keyword)) {
            clearInput();
            return;
        }
        if (keyword != null && !keyword.trim().isEmpty()) {
            // Trimmed, non-blank lines only, repeats kept. The index reset makes the next up arrow
            // show the newest line.
            history.add(keyword.trim());
            historyIndex = 0;
        }
        // Cleared also when nothing is found.
        clearInput();
        if (pipe == null) {
            if (keyword != null && !keyword.trim().isEmpty()) input(keyword.trim() + ": command not found");
            return;
        }
        // A Runnable runs directly and a PendingIntent is sent. If the PendingIntent was
        // cancelled, the pipe runs its own execution instead.
        if (pipe.pendingIntent instanceof Runnable) {
            ((Runnable) pipe.pendingIntent).run();
        } else if (pipe.pendingIntent instanceof android.app.PendingIntent) {
            try {
                ((android.app.PendingIntent) pipe.pendingIntent).send();
            } catch (android.app.PendingIntent.CanceledException e) {
                pipe.startExecution();
            }
        } else {
            pipe.startExecution();
        }
    }

    public abstract void clearInput();

    public View findViewByAliasId(int aliasId) {
        return resultView == null ? null : resultView.findViewByAliasId(aliasId);
    }

    public void doDelay(Runnable runnable, long delay) {
        uiHandler.postDelayed(runnable, delay);
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    //############################ Misc ############################

    protected void log(String message) {
        Logger.d(TAG, message);
    }

    protected void debug(String message) {
        Logger.d(TAG, message);
    }

    protected void debugLog(String message) {
        Logger.d(TAG, message);
    }

    public RemoteConfig getRemoteConfig() {
        return RemoteConfig.Companion.getInstance();
    }

    public RemoteConfig remoteConfig() {
        return getRemoteConfig();
    }

    /** The host starts the launcher with the intro animation when it sets "extra.should.animate". */
    public boolean isShouldAnimate() {
        // False when there is no intent or the extra is missing.
        return that.getIntent() != null && that.getIntent().getBooleanExtra("extra.should.animate", false);
    }

    /** Whether the theme preview overlays are kept off; none are by default. */
    public boolean isPreviewBlocked() {
        return false;
    }

    public boolean isPremium() {
        // Only a host implementing IConfigBridge can report premium.
        return that instanceof IConfigBridge && ((IConfigBridge) that).isPremium();
    }

    /** Adds the pipe to the home tiles and shows them again; false when it is there already. */
    public boolean addToFolder(Pipe pipe) {
        // The pipe under AliasPipe.ID is taken to be an AliasPipe; null when it is not loaded.
        AliasPipe alias = (AliasPipe) mPipeManager.getBasePipeById(AliasPipe.ID);
        if (alias == null) return false;
        // A duplicate leaves the count unchanged; that is how "already there" is detected.
        int count = alias.getAll().size();
        mPipeManager.addAlias(pipe);
        if (alias.getAll().size() == count) return false;
        // The tiles are refreshed only on a real addition.
        displayResultOnEmpty();
        return true;
    }

    private final AdTracker adTracker = new AdTracker();

    public AdTracker getAdTracker() {
        return adTracker;
    }

    /** Logs what becomes of the ad requests of the launcher's own slots (the drawer banner). */
    public static class AdTracker {
        public void onRequest(int slot) {
            Logger.d("AdTracker", "request: " + slot);
        }

        public void onFailed(int slot, String error) {
            Logger.d("AdTracker", "failed: " + slot + ", " + error);
        }

        public void onLoaded(int slot) {
            Logger.d("AdTracker", "loaded: " + slot);
        }

        public void onShown(int slot) {
            Logger.d("AdTracker", "shown: " + slot);
        }
    }
}
