package com.ss.berris.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Map;

/**
 * The launcher's own icon overrides: entries keyed "id=" + pipe id give the drawable resource
 * (ValueFlag.value) that stands for that pipe; other pipes keep their own icon.
 */
public class BerrisIconPackManager extends AbsIconPackManager {

    private final Context context;
    private final Map<String, ValueFlag> entries;

    public BerrisIconPackManager(Context context, String packName, Map<String, ValueFlag> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public Drawable getIcon(Pipe pipe) {
        ValueFlag entry = entries.get("id=" + pipe.getId());
        return entry == null ? null : context.getResources().getDrawable(entry.getValue(), null);
    }
}
