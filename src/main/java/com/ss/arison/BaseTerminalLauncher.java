/*
 * Abstract launcher activity that runs a text console. It echoes each entered command as a prompt
 * line, chooses and swaps the keyboard IO helper, forwards keyboard styling calls to the built-in
 * keyboard, and feeds scripted auto-input lines back in after each command completes. The prompt
 * templates executingString and consoleOutput start empty, are loaded in doCreate and reloaded in
 * onResume, and are expanded per pipe by buildPromptLabel, which recurses through a pipe's chain
 * of previous pipes. EventBus subscriptions change the auto-input script, its enabled flag, the
 * result layout and the user indicator at runtime. onEnter runs in this order: prompt echo,
 * superclass execution, a delayed empty-results start, then an analytics event.
 */
package com.ss.arison;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavia.piping.keyboard.KeyboardInputHelper;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.InstantRunnable;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.results.IResultView;
import com.ss.aris.open.util.Logger;
import com.ss.aris.open.util.TimeUtil;
import com.ss.arison.model.FlagHolder;
import com.ss.arison.model.NameOnly;
import com.ss.arison.model.TextValue;
import com.ss.arison.result.horizontal.DefaultResultView;
import com.ss.arison.result.horizontal.ResultIndex;
import com.ss.berris.AdvancedKeyboardSettings;
import com.ss.berris.Paywall;
import com.ss.berris.ProgressListener;
import com.ss.berris.Selectable;
import com.ss.berris.ViewProvider;
import com.ss.berris.analytics.Analytics;
import com.ss.berris.impl.ValueFlag;
import com.ss.berris.impl.keyboard.KeyboardStyleLauncher;

import analytics.RemoteConfig;

import indi.shinado.piping.bridge.IInstantRun;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.console.io.InputMethodIOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.view.InputView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseTerminalLauncher extends KeyboardStyleLauncher implements AdvanceConsole, ViewProvider, IInstantRun {

    /**
     * Chooses the PRI key used by typeTextThen: when true the text is wrapped with the
     * admin.ss.init.display key, otherwise it is shown without a key.
     */
    private boolean initDisplayed = false;
    /**
     * Per-pipe prompt template expanded by expandExecutingString. While it is empty,
     * buildPromptLabel returns "" and onEnter echoes nothing.
     */
    private String executingString = "";//formatter
    /**
     * Prefix placed before the first pipe of a chain; only its $t and $T time tokens are expanded.
     */
    private String consoleOutput = "";//formatter

    protected TextView inputDisplay;
    protected TextView indicator;
    protected TextView inputDisplayHint;

    protected boolean autoInputEnabled = false;
    /**
     * Script lines split on newlines. typeNextAutoInput cycles through them using autoInputIndex
     * modulo the line count.
     */
    private String[] autoInputLines;
    private boolean autoTypingEnabled = true;
    private int autoInputIndex = 0;
    /**
     * Remembers the last requested helper type (0 = built-in keyboard, 1 = system input method) so
     * that toggleIOHelper can flip it.
     */
    private int ioTypeIndex = 0;

    /**
     * Builds the prompt recursively. For a chain a -> b with b as the entity, the result is
     * label(a) + " -> " + expand(b), and label(a) is the expanded consoleOutput followed by
     * expand(a). The result is empty for a null entity, for the $#clear executable, or when the
     * template is empty.
     */
    private String buildPromptLabel(Pipe entity) {
        if (entity == null) return "";
        if ("$#clear".equals(entity.getExecutable())) return "";
        if (executingString.isEmpty()) return "";

        // The previous pipe is null at the head of a chain, and only the head receives the
        // consoleOutput prefix.
        Pipe previous = entity.getPrevious().get();
        if (previous != null) {
            if (executingString.isEmpty()) return "";
            return buildPromptLabel(previous) + " -> " + expandExecutingString(entity);
        }

        if (executingString.isEmpty()) return "";
        return expandConsoleOutput() + expandExecutingString(entity);
    }

    /**
     * When console output is on and the data is non-empty, the display is cleared and the
     * executable runs only after the message has finished displaying. In every other case the
     * executable runs immediately. A non-empty key wraps the data in a PRI built from the key and
     * the data instead of passing the raw text.
     */
    private void showMessageThenRun(String key, String data, final Runnable executable) {
        if (shouldShowConsoleOutput()) {
            if (displayView != null) displayView.clear(true);
            if (!data.isEmpty()) {
                if (!key.isEmpty()) data = new PRI(key, data).toString();
                input(data, new OnMessageDisplayedCallback() {
                    @Override
                    public void onMessageDisplayed() {
                        if (executable != null) executable.run();
                    }
                });
                return;
            }
        }

        if (executable != null) executable.run();
    }

    /**
     * Replaces $t with the current time including seconds and $T with the date-time. The
     * replacement is case-sensitive, so the two tokens never clash.
     */
    private String expandTimeTokens(String template) {
        return template.replace("$t", TimeUtil.getTimeWithSecond())
                .replace("$T", TimeUtil.getDateTime());
    }

    protected String buildPromptText(Pipe entity) {
        return buildPromptLabel(entity);
    }

    private String expandConsoleOutput() {
        return expandTimeTokens(consoleOutput);
    }

    /**
     * The executable is split on commas, and parts[0] is the whole executable when it contains no
     * comma. For example, the template "$n> $p" with executable "open,app" and display name "Open"
     * expands to "Open> open", while $s would give the full "open,app".
     */
    private String expandExecutingString(Pipe entity) {
        String exec = entity.getExecutable();
        String[] parts = exec.split(",");
        String s = executingString.replace("$s", exec)
                .replace("$t", TimeUtil.getTimeWithSecond())
                .replace("$T", TimeUtil.getDateTime())
                .replace("$p", parts[0])
                .replace("$n", entity.getDisplayName());
        if (executingString.contains("$c")) {
            return parts.length > 1 ? executingString.replace("$c", parts[1]) : executingString.replace("$c", exec);
        }
        return s;
    }

    @Override
    public void notify(Pipe notification) {
    }

    protected String getConsoleOutputText() {
        return configurations.getConsoleOutput();
    }

    protected String getExecutingText() {
        return configurations.getExecutingString();
    }

    protected Typeface getInputTypeface() {
        return getTypeface();
    }

    /**
     * True when the device reports a DPAD, trackball or wheel for navigation. Such devices always
     * get the system input method and are always immersed with system input.
     */
    protected boolean isNavigationKeyboardLayout() {
        int navigation = that.getResources().getConfiguration().navigation;
        return navigation == Configuration.NAVIGATION_DPAD
                || navigation == Configuration.NAVIGATION_TRACKBALL
                || navigation == Configuration.NAVIGATION_WHEEL;
    }

    /**
     * Does nothing while auto input is disabled or the typing effect is off. Otherwise it types
     * the next line and advances the index. With the lines ["a","b"], successive calls type "a",
     * "b", "a" and so on; the index only resets when a new script arrives.
     */
    protected void typeNextAutoInput(boolean hasResults) {
        if (!autoInputEnabled || !autoTypingEnabled) {
            return;
        }

        input(autoInputLines[autoInputIndex++ % autoInputLines.length]);
    }

    /**
     * On navigation-key devices the system input method helper is always returned and ioTypeIndex
     * is left unchanged. Otherwise the requested type is recorded: 0 creates the built-in keyboard
     * and any other value creates the system input method helper.
     */
    private IOHelper createIOHelper(int type) {
        if (isNavigationKeyboardLayout()) {
            return new InputMethodIOHelper();
        }
        ioTypeIndex = type;
        return type == 0 ? new KeyboardInputHelper() : new InputMethodIOHelper();
    }

    /**
     * The old helper is destroyed before the new one is created, so only one helper is ever
     * connected. The new helper is attached to the input view and console helper, oriented by the
     * landscape resource flag, and then configIOHelper applies the stored keyboard settings to it
     * before the input method is shown and readiness is signalled.
     */
    public void switchIOHelper(int type) {
        if (mIOHelper != null) {
            mIOHelper.destroy();
        }
        mIOHelper = createIOHelper(type);
        if (mIOHelper != null) {
            Logger.d("KeyboardIOHelper", "connect on change");
            mIOHelper.connect(that, provideInputResultViewParent(),
                    !that.getResources().getBoolean(R.bool.landscape), inputView, mConsoleHelper);
            configIOHelper();
        }
        showInputMethod(true);
        onInputMethodReady();
    }

    /**
     * This setter and the others below apply only while the current helper is the built-in
     * KeyboardInputHelper. With the system input method they have no effect.
     */
    public void setKeyboardTextColor(int color) {
        if (mIOHelper instanceof KeyboardInputHelper) {
            ((KeyboardInputHelper) mIOHelper).setTextColor(color);
        }
    }

    public void setKeyboardButtonColor(int color) {
        if (mIOHelper instanceof KeyboardInputHelper) {
            ((KeyboardInputHelper) mIOHelper).setButtonColor(color);
        }
    }

    public void setKeyboardBackgroundColor(int color) {
        if (mIOHelper instanceof KeyboardInputHelper) {
            ((KeyboardInputHelper) mIOHelper).setBackgroundColor(color);
        }
    }

    public void setKeyboardLayout(int layout) {
        if (mIOHelper instanceof KeyboardInputHelper) {
            ((KeyboardInputHelper) mIOHelper).setLayout(layout);
        }
    }

    public void setKeyboardStyle(int style) {
        if (mIOHelper instanceof KeyboardInputHelper) {
            ((KeyboardInputHelper) mIOHelper).setKeyboardStyle(style);
        }
    }

    public void setKeyboardVibrate(int vibrate) {
        if (mIOHelper instanceof KeyboardInputHelper) {
            ((KeyboardInputHelper) mIOHelper).setKeyboardVibrate(vibrate);
        }
    }

    public void setKeyboardSoundEffectEnabled(boolean enabled) {
        if (mIOHelper instanceof KeyboardInputHelper) {
            ((KeyboardInputHelper) mIOHelper).setKeyboardSoundEffectEnabled(enabled);
        }
    }

    public void displaySymbols(boolean display) {
        if (mIOHelper instanceof KeyboardInputHelper) {
            ((KeyboardInputHelper) mIOHelper).displaySymbols(display);
        }
    }

    protected void onInputAreaClicked() {
        if (this instanceof Paywall) {
            Paywall paywall = (Paywall) this;
            if (paywall.isShowing()) {
                showInputMethod(true);
            } else {
                paywall.hide();
            }
            return;
        }

        showInputMethod(true);
    }

    /**
     * Flips the helper type between 0 and 1, for example 0 -> 1 -> 0. On navigation-key devices
     * createIOHelper ignores the value, so the system input method helper is simply rebuilt.
     */
    public void toggleIOHelper() {
        switchIOHelper((ioTypeIndex + 1) % 2);
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    /**
     * Compares the default locale, for example en_US, against the ";"-separated fragments in
     * remote config. Any fragment contained in the locale name returns 0 (built-in keyboard), and
     * no match returns 1. An analytics event named after the locale is logged on each call.
     */
    public int detectLanguageIndex() {
        String name = Locale.getDefault().toString();
        String[] langs = new RemoteConfig().getString(RemoteConfig.Companion.getKeyboardAsDfLangs()).split(";");
        Analytics.logEvent(that, "io_default_" + name);
        logMessage("language: " + name + ", LANGS = " + langs);

        for (String lang : langs) {
            if (name.contains(lang)) {
                return 0;
            }
        }

        return 1;
    }

    //############################ Callback, System method Overridden ############################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoInputEnabled = configurations.isAutoInputEnabled();

        // Each line of the stored script becomes one command fed back by typeNextAutoInput.
        autoInputLines = configurations.getAutoInputString().split("\n");
    }

    @Override
    protected boolean onBackKeyPressed() {
        // With the built-in keyboard, the result of hideInputMethod is returned as the back-key
        // result. `that` is cast to Selectable, so launchers using this keyboard must implement
        // it. When the result is true and the launcher is active, a press-again-to-exit toast is
        // shown.
        if (mIOHelper instanceof KeyboardInputHelper) {
            boolean back = hideInputMethod(true);
            if (back && ((Selectable) that).isActive()) {
                Toast.makeText(that, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
            }

            return back;
        }
        return super.onBackKeyPressed();
    }

    @Override
    protected void doPostResume(boolean fromRestoredState) {
        // Only a fresh resume, not one from restored state, can pop the keyboard, and only when
        // the setting allows it.
        if (!fromRestoredState && configurations.showKeyboardOnResume()) {
            Logger.d("DefaultLauncher", "show input on resume");
            showInputMethodDelayed();
        }

    }

    @Override
    protected boolean shouldImmerseWithSystemInput() {
        if (isNavigationKeyboardLayout()) {
            return true;
        }

        return super.shouldImmerseWithSystemInput();
    }

    @Override
    public void startTicking() {
        // The cursor blinks only when enabled in the configuration. Stopping it needs no such
        // check.
        if (configurations.isCursorEnabled() && inputView != null)
            inputView.startTicking();
    }

    @Override
    public void stopTicking() {
        if (inputView != null)
            inputView.stopTicking();
    }

    /**
     * Unlike clearInput, this method, disconnectIO and isInputMethodShowing do not null-check, so
     * mIOHelper must already exist when they are called.
     */
    @Override
    public void reconnectIO() {
        mIOHelper.switchInputView(inputView, mConsoleHelper, false);
    }

    @Override
    public void disconnectIO() {
        mIOHelper.disconnect();
    }

    @Override
    public boolean isInputMethodShowing() {
        return mIOHelper.isShowing();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopTicking();
        Logger.d("DefaultLauncher", "hide input on pause");

    }

    @Override
    public void onResume() {
        super.onResume();
        startTicking();
        // back from the settings: the output and executing texts and the keyboard's colours they keep
        executingString = getExecutingText();
        consoleOutput = getConsoleOutputText();
        // Reapplies the keyboard settings to the current helper, since they may have changed while
        // the launcher was paused.
        configIOHelper();
    }

    @Override
    public void onNothing() {
        super.onNothing();
        logMessage("onResultsDisplayed0");
        // Both onNothing and displayResult end by advancing auto input, so the script proceeds by
        // one line per completed command, whether or not that command produced results.
        typeNextAutoInput(false);
    }

    @Override
    protected void displayResult(Collection<Pipe> data, Instruction instruction, int executionTimeMills) {
        if (data != null) {
            // The collection is copied into an ArrayList because the result view takes a list.
            ArrayList<Pipe> lines = new ArrayList<>(data);
            if (resultView != null)
                resultView.displayResult(lines);
        }

        // instruction is dereferenced here without a null check, so it must be non-null.
        logMessage("onResultsDisplayed1: " + instruction.isEmpty());
        typeNextAutoInput(!instruction.isEmpty());
    }

    @Override
    public void clearInput() {
        if (mIOHelper != null) {
            mIOHelper.clearInput();
        }
    }

    @Override
    public void clear() {
        // Clears the results, the display and the typed input. Each target may be absent, so each
        // one is null-checked.
        if (resultView != null)
            resultView.clear(false);

        if (displayView != null)
            displayView.clear(false);

        if (mIOHelper != null)
            mIOHelper.clearInput();
    }

    @Override
    protected boolean doCreate() {
        // The superclass runs first so that the views and configurations exist before the
        // typefaces and templates are applied.
        boolean pre = super.doCreate();

        if (displayView != null)
            displayView.setTypeface(getTypeface());
        if (resultView != null)
            resultView.setTypeface(getTypeface());

        executingString = getExecutingText();
        consoleOutput = getConsoleOutputText();
        // These views are optional in a layout; every later use below guards against null.
        inputDisplay = (TextView) findViewById(R.id.inputDisplay);
        indicator = (TextView) findViewById(R.id.indicator);
        inputDisplayHint = (TextView) findViewById(R.id.inputDisplayHint);

        if (inputDisplay != null) {
            inputDisplay.setTypeface(getInputTypeface());
        }
        if (indicator != null) indicator.setTypeface(getTypeface());
        if (inputDisplayHint != null) inputDisplayHint.setTypeface(getTypeface());

        View inputDisplayArea = findViewById(R.id.inputDisplayArea);
        if (inputDisplayArea != null) {
            inputDisplayArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInputAreaClicked();
                }
            });
        }

        return pre;
    }

    /**
     * Waits 500 ms before showing the system input method and 0 ms for the built-in keyboard. The
     * new Handler posts to the looper of the calling thread.
     */
    protected void showInputMethodDelayed() {
        long delay = mIOHelper instanceof InputMethodIOHelper ? 500 : 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(true);
            }
        }, delay);
    }

    @Override
    public ArrayList<InstantEntity> getInstantRunnable() {
        // Collects instant-run entries from every pipe that implements InstantRunnable and skips
        // any entry whose conversion returns null. An empty list is returned when no pipe manager
        // exists yet.
        ArrayList<InstantEntity> res = new ArrayList<>();
        if (mPipeManager == null) return res;

        Collection<BasePipe> pipes = mPipeManager.getAllPipes();
        for (BasePipe basePipe : pipes) {
            if (basePipe instanceof InstantRunnable) {
                for (Pipe instantRunnable : ((InstantRunnable) basePipe).getInstantRunnables()) {
                    final InstantEntity instantEntity = instantRunnable.toInstantRun();
                    if (instantEntity != null) {
                        res.add(instantEntity);
                    }
                }
            }
        }
        return res;
    }

    @Override
    public void updateInstantRuns() {
        // Assumes a pipe with id 5 is registered. Otherwise the lookup result is dereferenced as
        // null.
        mPipeManager.getBasePipeById(5).refresh();
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.touchView);
    }

    @Subscribe
    public void onAutoInputChanged(TextValue txt) {
        // A new script restarts from its first line.
        autoInputLines = txt.getValue().split("\n");
        autoInputIndex = 0;
    }

    @Subscribe
    public void onAutoInputChanged(FlagHolder txt) {
        autoInputEnabled = txt.getEnabled();
    }

    @Subscribe
    public void onResultViewChanged(ResultIndex index) {
        if (resultView != null)
            resultView.changeResultDisplay(index.getIndex());
    }

    @Override
    public void enableAutoTypingEffect() {
        autoTypingEnabled = true;
    }

    @Override
    public void disableAutoTypingEffect() {
        autoTypingEnabled = false;
    }

    @Override
    public void input(String data, OnMessageDisplayedCallback callback) {
        if (callback == null) {
            PRI pri = PRI.parse(data);
            if (pri == null || "http".equals(pri.head) || "https".equals(pri.head))
                super.input(data, null);
            else
                super.input(data, callback);
        } else
            super.input(data, callback);
    }

    @Subscribe
    public void restartDisplayEvent(ItemInfo itemInfo) {
        if (displayView != null) {
            itemInfo.getIconResId();
            throw null;
        }

        itemInfo.getTitle();
        throw null;
    }

    @Subscribe
    public void restartTypingInitText(TextHolder holder) {
        // Clears all output first and then retypes the given text, with nothing scheduled to run
        // afterwards.
        clear();
        typeTextThen(holder.getText(), new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    protected void typeTextThen(String text, final Runnable executeAfterDone) {
        // Empty text skips display and runs the callback after 100 ms. Non-empty text runs the
        // callback once showMessageThenRun has finished with it.
        if (text.isEmpty()) {
            new Handler().postDelayed(executeAfterDone, 100);
        } else {
            if (initDisplayed) {
                showMessageThenRun("admin.ss.init.display", text, executeAfterDone);
            } else {
                showMessageThenRun("", text, executeAfterDone);
            }
        }
    }

    protected int[] getSimpleResultPipeIds() {
        // The ids aliased by addDefaultAliases in its non-simple branch. Subclasses can override
        // the list.
        return new int[]{10, 19, 77, 59, 78};
    }

    @Override
    protected void addDefaultAliases() {
        // When the use_simple_results resource is true, only ids 10 and 19 get aliases and the
        // superclass defaults are skipped. Otherwise each id from getSimpleResultPipeIds is
        // aliased, then a camera alias is added, then the superclass defaults.
        boolean simple = that.getResources().getBoolean(R.bool.use_simple_results);
        if (simple) {
            addAliasById(10);
            addAliasById(19);
        } else {
            int[] res = getSimpleResultPipeIds();
            for (int re : res) {
                addAliasById(re);
            }

            // Default pipe 78 is pointed at the device's DCIM Camera directory and labelled
            // "/Camera" before being added as an alias. Id 78 is also in the alias list above.
            Pipe camera = mPipeManager.getDefaultPipeById(78);
            camera.setExecutable("/storage/emulated/0/DCIM/Camera");
            camera.setDisplayName("/Camera");
            addAlias(camera);
            super.addDefaultAliases();
        }
    }

    @Override
    protected void prepareResultView() {

    }

    @Override
    public void setIndicator(String message) {
        // A null message shows "user:~", and any other message shows "user:message". indicator
        // must have been bound in doCreate.
        String user = configurations.getUserName();
        if (message == null) indicator.setText(user + ":~");
        else indicator.setText(user + ":" + message);
    }

    @Subscribe
    public void onUserNameChanged(NameOnly name) {
        setIndicator(null);
    }

    @Override
    protected IInputView provideInputView() {
        return new InputView(inputDisplay, indicator, provideConsole());
    }

    @Override
    protected IResultView provideResultView() {
        return new DefaultResultView();
    }

    @Override
    protected IOHelper provideIOHelper() {
        // Only AdvancedKeyboardSettings launchers read the stored input method choice, using the
        // locale-detected index as its default. All others always start with the built-in keyboard
        // and leave ioTypeIndex at 0.
        if (this instanceof AdvancedKeyboardSettings) {
            return createIOHelper(configurations.getInputMethod(detectLanguageIndex()));
        }
        return new KeyboardInputHelper();
    }

    @Override
    protected IPipesLoader providePipesLoader() {
        return new AppPipesLoader();
    }

    @Override
    protected Map<String, ValueFlag> getIconPackEntries() {
        // The keys take the form "id=N" and map pipe ids 2, 13, 12 and 28 to drawable resources,
        // each with a false flag.
        Map<String, ValueFlag> map = new HashMap<>();
        map.put("id=2", new ValueFlag(R.drawable.ic_p_add, false));
        map.put("id=13", new ValueFlag(R.drawable.ic_uninstall, false));
        map.put("id=12", new ValueFlag(R.drawable.ic_p_info, false));
        map.put("id=28", new ValueFlag(R.drawable.ic_close_large, false));
        return map;
    }

    @Override
    public void setTextSize(int size) {
        super.setTextSize(size);
        if (inputDisplayHint != null)
            inputDisplayHint.setTextSize(size);
    }

    protected String getTodoText() {
        return "//todo implement";
    }

    protected boolean shouldShowConsoleOutput() {
        return true;
    }

    protected boolean shouldAutoTypeOnEnter() {
        return true;
    }

    @Override
    public void setInputType(DeviceConsole.InputType inputType) {
        mIOHelper.setInputType(inputType);
    }

    @Override
    public void onEnter(final Pipe entity, String string) {
        // The prompt is echoed before super.onEnter so that the command line appears above its
        // output.
        String prompt = buildPromptText(entity);
        if (!prompt.isEmpty()) {
            input(prompt);
        }

        super.onEnter(entity, string);

        // A null entity, or an entity that is neither id 11 nor holding results, schedules
        // startWithEmptyResults after 200 ms.
        if (shouldAutoTypeOnEnter()
                && (entity == null || !(entity.getId() == 11 || entity.hasResult()))) {
            doDelay(new Runnable() {
                @Override
                public void run() {
                    startWithEmptyResults();
                }
            }, 200);
        }

        logPipeExecution(entity, string);
    }

    /**
     * Reduces the pipe to an analytics label: "NULL", "BP_NULL", the class simple name, or
     * "alias_" plus the target's class name. For example, CopyPipe becomes "Copy" once "Pipe" is
     * stripped. Any ProgressListener is notified with the id of the resolved entity.
     */
    private void logPipeExecution(Pipe entity, String string) {
        String pipe;
        if (entity == null) {
            pipe = "NULL";
        } else {
            BasePipe basePipe = entity.getBasePipe();
            if (basePipe == null) {
                pipe = "BP_NULL";
            } else {
                // an alias is resolved to the pipe it stands for
                if (entity.getId() == AliasPipe.ID) {
                    // If the alias cannot be resolved, entity becomes null here, which also
                    // suppresses the progress callback below.
                    entity = ScriptExecutor.convert(getPipeManager(), entity.getExecutable());
                    if (entity == null || entity.getBasePipe() == null) {
                        pipe = basePipe.getClass().getSimpleName();
                    } else {
                        pipe = "alias_" + entity.getBasePipe().getClass().getSimpleName();
                    }
                } else {
                    pipe = basePipe.getClass().getSimpleName();
                }
            }

            if (that instanceof ProgressListener && entity != null)
                ((ProgressListener) that).onProgress(entity.getId());
        }

        Analytics.logPrefixedEvent(that, "exe_", string, pipe.replace("Pipe", ""));
    }

}
