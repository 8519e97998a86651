/*
 * Reads and writes every launcher setting in the one "internal_configs" preferences file.
 * Per-theme getters and setters go through num, flag, str and put, which put pkg (the package plus
 * ':') in front of the key, so an InternalConfigs made for another package sees its own values.
 * set, add and the public getters use bare keys. Every write ends in set, which picks the typed
 * putter from the value's class. restoreTheme stores a config JSON that getRestoredKeyboardStyle
 * later merges over the current keyboard settings.
 */
package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.aris.launcher.red2.R;
import com.ss.aris.ColorStyle;
import com.ss.aris.ConsoleConfig;
import com.ss.aris.open.console.functionality.ITextureAris;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher's preferences, kept in one SharedPreferences file. Theme settings are stored under
 * keys prefixed with the theme's package (the context's own package when none is given); counters,
 * first-time flags and theme bookkeeping are shared. Lists are items joined by ';'.
 */
public class InternalConfigs {

    /**
     * These are the keyboard settings copied from a restored theme. keyboardLayout comes out under
     * "height", matching getCurrentKeyboardStyle.
     */
    private static final String[] KEYBOARD_KEYS = {"displaySymbols", "keyboardStyle",
            "keyboardTextColor", "keyboardBackground", "keyboardButtonColor", "keyboardLayout"};

    /**
     * Kept only so isSideFolderEnabled can read its default from resources.
     */
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Ends with ':', so setting "textSize" is stored as "<package>:textSize".
     */
    private final String pkg;

    public InternalConfigs(Context context) {
        // With no package given, the settings belong to the context's own package.
        this(context, context.getPackageName());
    }

    public InternalConfigs(Context context, String pkg) {
        this.context = context;
        this.prefs = context.getSharedPreferences("internal_configs", Context.MODE_PRIVATE);
        // The ':' is added here, so callers pass the bare package name.
        this.pkg = pkg + ":";
    }

    // ---------- generic access; a null value removes the key ----------

    public void set(String key, Object value) {
        SharedPreferences.Editor e = prefs.edit();
        // A null value deletes the key. A String or any type not listed is stored through
        // toString, and reading such a key with getInt or getBoolean throws ClassCastException.
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value.toString());
        // apply updates the in-memory values at once and writes the file later, so a read right
        // after a set already sees the new value.
        e.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * num, flag and str read the package-prefixed key, while getBoolean and getString above read
     * the key exactly as passed.
     */
    private int num(String key, int def) {
        return prefs.getInt(pkg + key, def);
    }

    private boolean flag(String key, boolean def) {
        return prefs.getBoolean(pkg + key, def);
    }

    private String str(String key, String def) {
        return prefs.getString(pkg + key, def);
    }

    private void put(String key, Object value) {
        set(pkg + key, value);
    }

    /**
     * Works on the bare key without the package prefix and returns the new total. An unset counter
     * starts at 0, so add(key, 1) stores and returns 1.
     */
    private int add(String key, int n) {
        int v = prefs.getInt(key, 0) + n;
        set(key, v);
        return v;
    }

    private void addItem(String key, String item) {
        // Nothing checks for duplicates: "a" then addItem "b" gives "a;b", and adding "a" again
        // gives "a;b;a".
        String list = str(key, "");
        put(key, list.isEmpty() ? item : list + ";" + item);
    }

    // ---------- first-time flags ----------

    public boolean isFirstTimeWith(String key) {
        // A key never cleared counts as first time.
        return prefs.getBoolean("first:" + key, true);
    }

    public void clearFirstTimeWith(String key) {
        set("first:" + key, false);
    }

    /** True only on the first call for this key. */
    public boolean isFirstTimeUsing(String key) {
        // The first call returns true and stores false, so every later call returns false.
        boolean first = isFirstTimeWith(key);
        if (first) clearFirstTimeWith(key);
        return first;
    }

    // ---------- counters ----------

    public int getCampaignDisplayTimes(String key) {
        return prefs.getInt("campaign_times:" + key, 0);
    }

    public long getCampaignLastDisplayTime(String key) {
        // Returns milliseconds since the epoch, or 0 if never displayed.
        return prefs.getLong("campaign_time:" + key, 0L);
    }

    /** Counts one more display, stamps the time and returns the new count. */
    public int updateCampaignLastDisplayTime(String key) {
        return updateCampaignLastDisplayTime(key, 1);
    }

    public int updateCampaignLastDisplayTime(String key, int times) {
        set("campaign_time:" + key, System.currentTimeMillis());
        // With 2 earlier displays and times 1, the count becomes 3 and 3 is returned.
        return add("campaign_times:" + key, times);
    }

    /** Campaigns shown 100 times or more are never picked again. */
    public void doNotShowCampaign(String id) {
        // Also stamps the current time as the last display.
        updateCampaignLastDisplayTime(id, 100);
    }

    /** Returns how often this was displayed before, counting this display. */
    public int getDisplayedTime(String key) {
        // The first call stores 1 and returns 0, and the second stores 2 and returns 1.
        return add("displayed:" + key, 1) - 1;
    }

    /** Returns 1 on the first report, 2 on the second, ... */
    public int getReportTimes() {
        return add("report_times", 1);
    }

    public int tutorialStep() {
        return prefs.getInt("tutorial_step", 0);
    }

    public int nextTutorialStep() {
        // Steps start at 0, so the first call moves to and returns 1.
        return add("tutorial_step", 1);
    }

    public void updateAdLoaded() {
        add("ad_loaded", 1);
    }

    public void updateAdFailed() {
        add("ad_failed", 1);
    }

    public long getLastSyncTime() {
        // Returns 0 when no sync time has ever been stored.
        return prefs.getLong("last_sync_time", 0L);
    }

    // ---------- themes ----------

    /** The setup to roll back to after a preview (a config JSON). */
    public String getCurrentTheme() {
        return prefs.getString("current_theme", "");
    }

    public void setCurrentTheme(String json) {
        set("current_theme", json);
    }

    /** Keeps the config JSON to restore; hasConfigChanged() reports it once. */
    public void restoreTheme(String json) {
        set("restored_theme", json);
        set("config_changed", true);
    }

    public String getRestoredTheme() {
        return prefs.getString("restored_theme", "");
    }

    public boolean hasConfigChanged() {
        // Consumes the flag: after restoreTheme the first call returns true and every later call
        // returns false until the next restoreTheme.
        boolean changed = prefs.getBoolean("config_changed", false);
        if (changed) set("config_changed", false);
        return changed;
    }

    /** Makes the theme current, counts it among the applied ones and returns its id. */
    public int applyTheme(int id) {
        set("theme_id", id);
        // Applied ids are stored as "3;12;", each followed by ';'.
        String ids = getAppliedThemesIds();
        // The leading ';' lets the first id match and keeps matches to whole ids. For id 2 in
        // "12;", ";12;" does not contain ";2;", so 2 is appended, giving "12;2;".
        if (!(";" + ids).contains(";" + id + ";")) setAppliedThemesIds(ids + id + ";");
        return id;
    }

    public String getAppliedThemesIds() {
        return prefs.getString("applied_themes", "");
    }

    public void setAppliedThemesIds(String ids) {
        set("applied_themes", ids);
    }

    public int getAppliedThemesCount() {
        int n = 0;
        // "3;12;" splits to "3" and "12", giving 2. An empty string splits to one empty item,
        // which is skipped, giving 0.
        for (String s : getAppliedThemesIds().split(";")) if (!s.isEmpty()) n++;
        return n;
    }

    /**
     * Appends names as they are, with no separator, so the caller must include one if needed.
     */
    public void addNewThemes(String names) {
        set("new_themes", prefs.getString("new_themes", "") + names);
    }

    public void setHasNewThemes(int id) {
        set("new_theme_id", id);
    }

    // ---------- console ----------

    public String getConsoleOutput() {
        return str("consoleOutput", "> ");
    }

    public void setConsoleOutput(String s) {
        put("consoleOutput", s);
    }

    public String getExecutingString() {
        return str("executingString", "$s");
    }

    public void setExecutingString(String s) {
        put("executingString", s);
    }

    public String getInitText() {
        // The default is the init text of a freshly built ConsoleConfig, made on every call that
        // finds no stored value.
        return str("initText", new ConsoleConfig().getInitText());
    }

    public void setInitText(String s) {
        put("initText", s);
    }

    public String getUserName() {
        return str("userName", "root");
    }

    public void setUserName(String s) {
        put("userName", s);
    }

    public boolean isAutoInputEnabled() {
        return flag("autoInput", false);
    }

    public void setAutoInputEnabled(boolean b) {
        put("autoInput", b);
    }

    public String getAutoInputString() {
        return str("autoInputString", "");
    }

    public void setAutoInputString(String s) {
        put("autoInputString", s);
    }

    public boolean isCursorEnabled() {
        return flag("cursor", true);
    }

    public int getTextSize(int def) {
        return num("textSize", def);
    }

    public void setTextSize(int size) {
        put("textSize", size);
    }

    /** A text color's key, as theme JSON (ConfigFragment.configJson) names it: colorBase, consoleBarColor... */
    private static String colorKey(ITextureAris.ColorType type) {
        // The two terminal types are named by hand. Every other type becomes "color" plus its enum
        // name with only the first letter capitalised, so BASE gives "colorBase".
        if (type == ITextureAris.ColorType.TERMINAL_BAR) return "consoleBarColor";
        if (type == ITextureAris.ColorType.TERMINAL_BACKGROUND) return "consoleBackgroundColor";
        return "color" + type.name().charAt(0) + type.name().substring(1).toLowerCase();
    }

    public int getTextColor(ITextureAris.ColorType type, int def) {
        return num(colorKey(type), def);
    }

    public int getTextColor(int def) {
        return getTextColor(ITextureAris.ColorType.BASE, def);
    }

    public void setTextColor(ITextureAris.ColorType type, int color) {
        put(colorKey(type), color);
    }

    public String getTerminalTypeface(String def) {
        return str("terminalTypeface", def);
    }

    public void setTerminalTypeface(String font) {
        put("terminalTypeface", font);
    }

    /** A font name in assets, without ".ttf". */
    public String getFont(String key) {
        return str("font_" + key, "ubuntu");
    }

    public int getConsoleStyle() {
        return num("consoleStyle", 0);
    }

    public void setConsoleStyle(int style) {
        put("consoleStyle", style);
    }

    public int getConsoleIdeStyle() {
        return num("consoleIdeStyle", 0);
    }

    public int getResultView() {
        return num("resultView", 1);
    }

    public void setResultView(int index) {
        put("resultView", index);
    }

    public boolean showPlugins() {
        return flag("showPlugins", true);
    }

    public void setShowPlugins(boolean b) {
        put("showPlugins", b);
    }

    /** The bottom widget; -1 disables the file system. */
    public int getWidgetId() {
        return num("widgetId", 0);
    }

    public void setWidgetId(int id) {
        put("widgetId", id);
    }

    public boolean isFilesystemEnabled() {
        return getWidgetId() != -1;
    }

    public int getIconSetId() {
        return num("iconSetId", 0);
    }

    public void setIconSetId(int id) {
        put("iconSetId", id);
    }

    public int getConsoleWidgetId() {
        return num("consoleWidgetId", 0);
    }

    public void setConsoleWidgetId(int id) {
        put("consoleWidgetId", id);
    }

    public boolean isContactsEnabled() {
        return flag("contacts", true);
    }

    public void setContactsEnabled(boolean b) {
        put("contacts", b);
    }

    public String getIconPack() {
        return str("iconPack", "");
    }

    public void setIconPack(String packageName) {
        put("iconPack", packageName);
    }

    public boolean iconPackApplyColor() {
        return flag("iconPackApplyColor", false);
    }

    public void setIconPackApplyColor(boolean b) {
        put("iconPackApplyColor", b);
    }

    /**
     * The key is "swipe_" plus the direction, for example "swipe_up". Each direction defaults to
     * enabled.
     */
    public boolean isSwipeEnabled(String direction) {
        return flag("swipe_" + direction, true);
    }

    public void setSwipeEnabled(String direction, boolean b) {
        put("swipe_" + direction, b);
    }

    public boolean isSideFolderEnabled() {
        // When unset, the default comes from the df_isSideFolderEnabled boolean resource.
        return flag("sideFolder", context.getResources().getBoolean(R.bool.df_isSideFolderEnabled));
    }

    /** Plugin ids joined by ';'. */
    public String getStartUpItems() {
        return str("startUpItems", "");
    }

    public void setStartUpItems(String items) {
        put("startUpItems", items);
    }

    public void setDisplayAppInstallInfo(boolean b) {
        put("displayAppInstallInfo", b);
    }

    // ---------- feed and notifications ----------

    public String getFeedFormat() {
        return str("feedFormat", "hh:mm:ss");
    }

    public int getClickableFeedStyle() {
        return num("feedStyle", 0);
    }

    public boolean isFeedEnabled() {
        return flag("feed", false);
    }

    public void setFeedEnabled(boolean b) {
        put("feed", b);
    }

    public boolean isNotificationClickSupported() {
        return flag("notificationClick", true);
    }

    public void setNotificationClickSupported(boolean b) {
        put("notificationClick", b);
    }

    public String getNotificationWhiteList() {
        return str("notificationWhiteList", "");
    }

    public void addToNotificationWhiteList(String pkg) {
        addItem("notificationWhiteList", pkg);
    }

    public void removeFromNotificationWhiteList(String pkg) {
        StringBuilder sb = new StringBuilder();
        // Drops every copy of pkg and any empty entry. Removing "a" from "a;b;a" leaves "b", and
        // removing the only item stores "".
        for (String s : getNotificationWhiteList().split(";")) {
            if (s.isEmpty() || s.equals(pkg)) continue;
            if (sb.length() > 0) sb.append(';');
            sb.append(s);
        }
        put("notificationWhiteList", sb.toString());
    }

    // ---------- popup windows ----------

    public boolean isWindowExecuteEnabled() {
        return flag("windowExecute", false);
    }

    public void setWindowExecuteEnabled(boolean b) {
        put("windowExecute", b);
    }

    public boolean isWindowTypeEnabled() {
        return flag("windowType", false);
    }

    public void setWindowTypeEnabled(boolean b) {
        put("windowType", b);
    }

    /** Starts at 1. */
    public int getWindowTypeGap() {
        return num("windowTypeGap", 1);
    }

    public void setWindowTypeGap(int gap) {
        put("windowTypeGap", gap);
    }

    public String getWindowTypeList() {
        return str("windowTypeList", "");
    }

    public void addWindowTypeList(String item) {
        addItem("windowTypeList", item);
    }

    public void removeWindowTypeList(String item) {
        StringBuilder sb = new StringBuilder();
        // Works like removeFromNotificationWhiteList: every copy of item and every empty entry is
        // dropped, and the rest is joined again with ';'.
        for (String s : getWindowTypeList().split(";")) {
            if (s.isEmpty() || s.equals(item)) continue;
            if (sb.length() > 0) sb.append(';');
            sb.append(s);
        }
        put("windowTypeList", sb.toString());
    }

    // ---------- keyboard; the defaults without argument are ColorStyle's ----------

    public int getInputMethod(int def) {
        // The key starts with a capital letter, and preference keys are case-sensitive, so
        // "inputMethod" would be a different setting.
        return num("InputMethod", def);
    }

    public void setInputMethod(int type) {
        put("InputMethod", type);
    }

    public boolean showKeyboardOnResume() {
        return flag("showKeyboardOnResume", true);
    }

    public void showKeyboardOnResume(boolean b) {
        put("showKeyboardOnResume", b);
    }

    public boolean shouldImmerseWithSystemInput() {
        return flag("immerse", false);
    }

    public void shouldImmerseWithSystemInput(boolean b) {
        put("immerse", b);
    }

    public int getKeyboardStyle(int def) {
        return num("keyboardStyle", def);
    }

    public int getKeyboardStyle() {
        // With nothing stored, the style defaults to ColorStyle's dot size.
        return getKeyboardStyle(new ColorStyle().getDotSize());
    }

    public void setKeyboardStyle(int style) {
        put("keyboardStyle", style);
    }

    public int getKeyboardTextColor(int def) {
        return num("keyboardTextColor", def);
    }

    public int getKeyboardTextColor() {
        return getKeyboardTextColor(new ColorStyle().getTextColor());
    }

    public void setKeyboardTextColor(int color) {
        put("keyboardTextColor", color);
    }

    public int getKeyboardBackground(int def) {
        return num("keyboardBackground", def);
    }

    public int getKeyboardBackground() {
        // The default 0 is, as an ARGB color, fully transparent.
        return getKeyboardBackground(0);
    }

    public void setKeyboardBackground(int color) {
        put("keyboardBackground", color);
    }

    public int getKeyboardButtonColor(int def) {
        return num("keyboardButtonColor", def);
    }

    public int getKeyboardButtonColor() {
        return getKeyboardButtonColor(new ColorStyle().getBackgroundColor());
    }

    public void setKeyboardButtonColor(int color) {
        put("keyboardButtonColor", color);
    }

    /** The keyboard height: 0 short, 1 normal, 2 tall. */
    public int getKeyboardLayout() {
        return num("keyboardLayout", 1);
    }

    public void setKeyboardLayout(int layout) {
        put("keyboardLayout", layout);
    }

    public boolean displaySymbols() {
        return flag("displaySymbols", true);
    }

    public boolean getDisplaySymbols() {
        return displaySymbols();
    }

    public void setDisplaySymbols(boolean b) {
        put("displaySymbols", b);
    }

    public boolean isKeyboardSoundEffectEnabled() {
        return flag("keyboardSound", false);
    }

    public void setKeyboardSoundEffectEnabled(boolean b) {
        put("keyboardSound", b);
    }

    /** 0 off, 1 light, 2 strong. */
    public int getKeyboardVibration() {
        return num("keyboardVibration", 0);
    }

    public void setKeyboardVibration(int index) {
        put("keyboardVibration", index);
    }

    /** The keyboard settings as JSON; the height is under "height". */
    public String getCurrentKeyboardStyle() {
        try {
            // The five preference values go in under their own names, and the keyboard layout goes
            // in as "height". If building the JSON fails, "{}" is returned.
            return new JSONObject().put("displaySymbols", displaySymbols())
                    .put("keyboardStyle", getKeyboardStyle())
                    .put("keyboardTextColor", getKeyboardTextColor())
                    .put("keyboardBackground", getKeyboardBackground())
                    .put("keyboardButtonColor", getKeyboardButtonColor())
                    .put("height", getKeyboardLayout()).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** The keyboard of the restored theme, over the current one where it says nothing. */
    public String getRestoredKeyboardStyle() {
        // The current settings are read first so they can stand in for anything the theme leaves
        // out, and so they are the fallback.
        String current = getCurrentKeyboardStyle();
        try {
            // When no theme was restored, the stored "" is not a JSON object and throws, so the
            // current style is returned unchanged.
            JSONObject theme = new JSONObject(getRestoredTheme());
            JSONObject style = new JSONObject(current);
            for (String k : KEYBOARD_KEYS) {
                // A theme {"keyboardStyle":2,"keyboardLayout":0} gives the current JSON with
                // keyboardStyle 2 and height 0. Values keep their JSON type from the theme.
                if (theme.has(k)) style.put(k.equals("keyboardLayout") ? "height" : k, theme.get(k));
            }
            return style.toString();
        } catch (JSONException e) {
            return current;
        }
    }
}
