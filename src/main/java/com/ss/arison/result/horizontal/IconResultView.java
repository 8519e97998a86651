/*
 * Builds one result cell from a FolderItemLayout inflated once in the constructor; the cell keeps
 * its inflated width. display lets the pipe draw its icon into the layout and writes the display
 * name into the label, using colorOrIconId as text color. getView always returns that one layout,
 * and the text setters touch only the label.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultTextView;
import com.ss.arison.IdRes;
import com.ss.arison.LayoutRes;

public class IconResultView extends IResultTextView {

    private FolderItemLayout itemLayout;
    private TextView label;

    public IconResultView(Context context, ViewGroup root) {
        super(context, root);

        // Not attached to root; the view returned by getView is added to a parent by the caller.
        itemLayout = (FolderItemLayout) LayoutInflater.from(context).inflate(LayoutRes.item_result_icon, root, false);
        label = itemLayout.findViewById(IdRes.label);
    }

    @Override
    public void display(Pipe pipe, int colorOrIconId, boolean isLaucher, Type arrow) {
        pipe.displayIcon(itemLayout, colorOrIconId);
        label.setText(pipe.getDisplayName());
        // The same int given to displayIcon is applied as the label's text color here.
        label.setTextColor(colorOrIconId);
    }

    @Override
    public View getView(ViewGroup container, String identifier) {
        return itemLayout;
    }

    @Override
    public void setTextSize(int size) {
        label.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        label.setTypeface(typeface);
    }
}
