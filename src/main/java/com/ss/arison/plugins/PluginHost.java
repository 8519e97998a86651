package com.ss.arison.plugins;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.arison.IdRes;
import com.ss.arison.LayoutRes;
import com.ss.views.TerminalConsoleView;
import indi.shinado.piping.config.InternalConfigs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The console frame around a plugin or widget view (the console style): the layout of
 * getLayoutId() with the icon (a tap releases the slot to the host, which offers another choice),
 * the title and contentLayout, where the content and the lock overlay go.
 * <p>
 * The plugin controllers call it by attach/root/setContentView/displayView/onStart/showLocked/
 * resetState, the bottom widget by setup/getWidgetParent/wrap/start/lock/unlock: the same steps.
 */
public abstract class PluginHost {

    protected PluginHost2 host;
    private View rootView;
    private ImageView iconView;
    private TextView textView;
    private ViewGroup contentLayout;
    private View lockView;

    public abstract int getLayoutId();

    /** Inflates the frame (not added to the container) and binds its title and icon. */
    public void onCreateView(PluginHost2 host, ViewGroup group) {
        this.host = host;
        // attachToRoot is false: group supplies the layout params only, and the caller adds the
        // frame returned by wrap.
        rootView = LayoutInflater.from(host.getContext()).inflate(getLayoutId(), group, false);
        iconView = rootView.findViewById(IdRes.icon);
        textView = rootView.findViewById(IdRes.title);
        // Title and icon are optional in a layout. contentLayout is required, because wrap and
        // lock use it unchecked.
        contentLayout = rootView.findViewById(IdRes.contentLayout);
        if (textView != null) textView.setText(host.getTitle());
        if (iconView != null) iconView.setOnClickListener(v -> host.release());
    }

    /**
     * setup and attach both funnel into onCreateView, so overriding it covers all three entry
     * points.
     */
    public void setup(PluginHost2 host, ViewGroup container) {
        onCreateView(host, container);
    }

    public void attach(PluginHost2 host, ViewGroup container) {
        setup(host, container);
    }

    public View getRootView() {
        return rootView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTextView() {
        return textView;
    }

    /** Where the content view goes. */
    public ViewGroup getWidgetParent() {
        return contentLayout;
    }

    public ViewGroup getRoot() {
        return getWidgetParent();
    }

    /** Puts the content into the frame; the frame is what the caller adds to its container. */
    public View wrap(View view) {
        // Each call adds another child. It does not replace earlier content.
        contentLayout.addView(view);
        return rootView;
    }

    public void setContentView(View view) {
        wrap(view);
    }

    public View getDisplayView() {
        return rootView;
    }

    /** Shows the frame, then runs then. */
    public void show(Function0<Unit> then) {
        then.invoke();
    }

    public void hide(Function0<Unit> then) {
        then.invoke();
    }

    public void start(Function0<Unit> then) {
        show(then);
    }

    public void onStart(Function0<Unit> then) {
        start(then);
    }

    /** The theme colour: the title takes it, the bar and card the settings' colours or a translucent shade of it. */
    public void applyColor(int color) {
        if (textView != null) textView.setTextColor(color);
        InternalConfigs configs = new InternalConfigs(host.getContext());
        // Settings colours take precedence. Otherwise alpha 102 (40%) tints the bar and alpha 34
        // (about 13%) tints the card.
        applyColors(configs.getTextColor(ITextureAris.ColorType.TERMINAL_BAR, ColorUtils.setAlphaComponent(color, 102)),
                configs.getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, ColorUtils.setAlphaComponent(color, 34)));
    }

    /**
     * Does nothing here. Frames that have a bar or card paint them.
     */
    public void applyColors(int barColor, int cardColor) {
    }

    public void setTextColor(int color) {
        applyColor(color);
    }

    /** The plugin index is the theme colour the controller passes on. */
    public void setPluginIndex(int index) {
        // The value is used directly as a colour.
        applyColor(index);
    }

    /** Frames have no item rows of their own. */
    public void setItemState(int position, int state) {
    }

    public void setTypeface(Typeface typeface) {
        if (textView != null) textView.setTypeface(typeface);
    }

    /** The widget shows the path it browses as the title. */
    public void onPathChanged(String path) {
        if (textView != null) textView.setText(path);
    }

    /** Covers the content with the lock overlay; its text appears when its frame is drawn. */
    public void lock() {
        // Locking twice keeps the single overlay.
        if (lockView != null) return;
        lockView = LayoutInflater.from(host.getContext())
                .inflate(LayoutRes.layout_window_lock_overlay, contentLayout, false);
        // Added last, so it is drawn above the content.
        contentLayout.addView(lockView);
        ((TextView) lockView.findViewById(IdRes.title)).setText(host.getTitle());
        final View text = lockView.findViewById(IdRes.text_layout);
        ((TerminalConsoleView) lockView.findViewById(IdRes.boundaryView)).start(true, () -> {
            // The text layout becomes opaque only when the boundary view calls back.
            text.setAlpha(1f);
            return Unit.INSTANCE;
        });
    }

    public void showLocked() {
        lock();
    }

    public View getLockView() {
        return lockView;
    }

    public void unlock() {
        // Unlocking without a lock is a no-op. Clearing lockView lets the next lock inflate a
        // fresh overlay.
        if (lockView == null) return;
        contentLayout.removeView(lockView);
        lockView = null;
    }

    public void resetState() {
        unlock();
    }
}
