/*
 * Looks up a label and a boundary view inside a given row view and keeps both with the root; it
 * also builds an InternalConfigs for the context without keeping it.
 */
package com.ss.arison.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.arison.IdRes;

import indi.shinado.piping.config.InternalConfigs;

public class ItemViewHolder {

    private TextView labelView;
    private BoundaryView boundaryView;
    private View rootView;

    public ItemViewHolder(Context context, View root) {
        rootView = root;

        new InternalConfigs(context);

        labelView = root.findViewById(IdRes.text);
        boundaryView = root.findViewById(IdRes.boundary);
    }
}
