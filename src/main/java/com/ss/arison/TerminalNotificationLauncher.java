package com.ss.arison;

import android.view.View;

import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.berris.IKeyboard;
import com.ss.berris.IKeyboardV24;
import com.ss.berris.IKeyboardV26;
import com.ss.berris.ITexture;
import com.ss.berris.ITextureSize;

import indi.shinado.piping.bridge.INotification;
import indi.shinado.piping.bridge.IPushNotification;
import indi.shinado.piping.bridge.IScriptExecutor;
import indi.shinado.piping.feed.NotificationEvent;
import indi.shinado.piping.feed.NotificationLifecycleEvent;

/**
 * The terminal launcher as the host reaches it: notifications, keyboard and text settings, lock.
 */
public abstract class TerminalNotificationLauncher extends BaseConsoleLauncher
        implements INotification, IKeyboard, IKeyboardV24, IKeyboardV26, ITexture, ITextureSize, ILock,
        IScriptExecutor, IPushNotification {

    private int keyboardDensity = 0;
    private NotificationEvent shownNotification;

    /** Home hands each notification on, and the launcher, on the bus itself, hears it too: it is shown once. */
    @Override
    public void onNotificationEvent(NotificationEvent event) {
        // Compared by identity, so the same event object arriving a second time is dropped, while
        // an equal but new event still shows. The field is set before the parent call.
        if (event != shownNotification) super.onNotificationEvent(shownNotification = event);
    }

    @Override
    public void onNotificationLifecycleEvent(NotificationLifecycleEvent event) {
        // Only status 1 means enabled; any other value reads as disabled.
        input(event.status == 1 ? "notification access enabled" : "notification access disabled");
    }

    /** A push (a new theme...) is typed into the feed: its title, then its message. */
    @Override
    public void displayNotification(String title, String message, String icon, String banner, int style,
                                    kotlin.jvm.functions.Function0<kotlin.Unit> onClick) {
        // Icon, banner, style and onClick are not used; only the text reaches the feed.
        input(title + "\n" + message);
    }

    /** The settings' keyboard height: an index of keyboard_heights (short, normal, tall). */
    public void setKeyboardHeight(int height) {
        // The height index is passed on unchanged as the keyboard layout.
        setKeyboardLayout(height);
    }

    /** Keyboard opacity, 0 to 255. */
    public void setKeyboardAlpha(int alpha) {
        View anchor = findViewById(IdRes.inputAnchor);
        // 0 to 255 maps to 0f to 1f, e.g. 128 gives about 0.5. Without the anchor view nothing
        // changes.
        if (anchor != null) anchor.setAlpha(alpha / 255f);
    }

    public void setKeyboardTheme(int theme) {
        setKeyboardStyle(theme);
    }

    /** The "size" of the keyboard is the colour of its keys (see getKeyboardSize). */
    public void setKeyboardSize(int size) {
        setKeyboardButtonColor(size);
    }

    public void setKeyboardDensity(int density) {
        keyboardDensity = density;
    }

    public int getInputMethod() {
        // The stored density, 0 until setKeyboardDensity is called.
        return keyboardDensity;
    }

    /** Puts the keyboard back as the settings have it. */
    public void resetKeyboard() {
        // Each getter takes the value used when nothing is saved: style 0, opaque white text, a
        // background of 0 (fully transparent) and opaque grey keys.
        setKeyboardStyle(configurations.getKeyboardStyle(0));
        setKeyboardTextColor(configurations.getKeyboardTextColor(0xffffffff));
        setKeyboardBackgroundColor(configurations.getKeyboardBackground(0));
        setKeyboardButtonColor(configurations.getKeyboardButtonColor(0xff555555));
        displaySymbols(configurations.displaySymbols());
        setKeyboardLayout(configurations.getKeyboardLayout());
    }

    /** A newly connected keyboard takes the saved keyboard settings. */
    @Override
    protected void configIOHelper() {
        // The parent sets up first, so the saved settings then override whatever it left.
        super.configIOHelper();
        resetKeyboard();
    }

    @Override
    public void setTextColor(int color) {
        // Kept even before the views exist; each view is updated only if it is present.
        textColor = color;
        if (displayView != null) displayView.setTextColor(color);
        if (resultView != null) resultView.setTextColor(ITextureAris.ColorType.BASE, color);
    }

    public void setTextColor(ITextureAris.ColorType type, int color) {
        // BASE goes through the one-argument setter so textColor stays in step; of the rest only
        // PIPE reaches the result view, and other types are ignored here.
        if (type == ITextureAris.ColorType.BASE) {
            setTextColor(color);
        } else if (resultView != null && type == ITextureAris.ColorType.PIPE) {
            resultView.setTextColor(type, color);
        }
    }

    @Override
    public boolean isLocked() {
        View lock = findViewById(IdRes.lock_view);
        // Locked means the lock view is visible; with no lock view the launcher is never locked.
        return lock != null && lock.getVisibility() == View.VISIBLE;
    }

    /** Shows the lock view over the console; a tap on it unlocks. */
    @Override
    public void lock() {
        View lock = findViewById(IdRes.lock_view);
        if (lock == null) return;
        // The keyboard is hidden before the cover shows. The listener is set anew on each lock and
        // replaces the previous one.
        hideInputMethod(false);
        lock.setVisibility(View.VISIBLE);
        lock.setOnClickListener(v -> {
            // After the tap the view is gone, so isLocked turns false, and the keyboard comes
            // back.
            v.setVisibility(View.GONE);
            showInputMethod(true);
        });
    }

    /** Runs the pipe the script names, as if it were entered. */
    @Override
    public void execute(String script) {
        // The keyword is empty because the pipe comes from the script, not from typed text.
        onEnter(ScriptExecutor.convert(getPipeManager(), script), "");
    }
}
