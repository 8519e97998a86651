package com.ss.berris.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.entity.Pipe;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * The icons of the chosen pack for the apps: packName "" keeps their own icons, "aris." + the name
 * of one of the app's drawables draws every app with it, any other name is an installed ADW-style
 * pack whose appfilter maps an app's launch component to a drawable of the pack (none: the app's
 * own icon). The launcher's overrides come first: entries keyed "id=" + pipe id give the drawable
 * resource (ValueFlag.value) of the pipe standing for that command itself.
 */
public class BerrisIconPackManager extends AbsIconPackManager {

    private final Context context;
    private final String packName;
    private final Map<String, ValueFlag> entries;
    private final Map<String, String> appfilter = new HashMap<>();
    private Resources packRes;

    public BerrisIconPackManager(Context context, String packName, Map<String, ValueFlag> entries) {
        this.context = context;
        this.packName = packName;
        this.entries = entries;
        // Only an installed pack has an appfilter. For "" and "aris." names none is read and
        // packRes stays null.
        if (!packName.isEmpty() && !packName.startsWith("aris.")) loadAppfilter();
    }

    @Override
    public Drawable getIcon(Pipe pipe) {
        ValueFlag entry = entries.get("id=" + pipe.getId());
        // The override applies only when the pipe stands for the command itself, meaning its
        // executable equals its display name; otherwise lookup falls through.
        if (entry != null && pipe.getExecutable().equals(pipe.getDisplayName())) return context.getResources().getDrawable(entry.getValue(), null);
        // Only apps get pack icons; null means the pipe keeps its own icon.
        if (packName.isEmpty() || !(pipe.getBasePipe() instanceof ApplicationPipe)) return null;
        // substring(5) drops "aris.", so "aris.ic_x" looks up this app's drawable "ic_x".
        if (packName.startsWith("aris.")) return drawable(context.getResources(), packName.substring(5), context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pipe.getExecutable());
        // Keys have the appfilter form "ComponentInfo{pkg/cls}". An app with no launch intent gets
        // null.
        String name = launch == null ? null : appfilter.get("ComponentInfo{" + launch.getComponent().flattenToString() + "}");
        // A found name means the appfilter was read, so packRes is set.
        return name == null ? null : drawable(packRes, name, packName);
    }

    private static Drawable drawable(Resources res, String name, String pkg) {
        int id = res.getIdentifier(name, "drawable", pkg);
        // getIdentifier returns 0 when no such drawable exists.
        return id == 0 ? null : res.getDrawable(id, null);
    }

    /** The pack's res/xml/appfilter, else its assets/appfilter.xml: items of component and drawable name. */
    private void loadAppfilter() {
        try {
            packRes = context.getPackageManager().getResourcesForApplication(packName);
            int id = packRes.getIdentifier("appfilter", "xml", packName);
            XmlPullParser parser = id != 0 ? packRes.getXml(id) : Xml.newPullParser();
            // Without the xml resource the assets file is parsed; a missing file throws and is
            // caught below.
            if (id == 0) parser.setInput(packRes.getAssets().open("appfilter.xml"), null);
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "item".equals(parser.getName()))
                    appfilter.put(parser.getAttributeValue(null, "component"), parser.getAttributeValue(null, "drawable"));
            }
        } catch (Exception e) {
            // a pack that is gone or has no appfilter leaves the apps their own icons
        }
    }
}
