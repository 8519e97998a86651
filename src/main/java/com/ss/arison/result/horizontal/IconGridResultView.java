/*
 * Builds one result cell from an inflated FolderItemLayout and fixes its width at one seventh of
 * the screen, so seven cells span the display. The constructor also looks up the label and icon
 * views. display hands the layout to the pipe to draw its icon, then fills the label with the
 * pipe's display name, tinted with the same int. getView returns that one layout for any container
 * or identifier, and the text-size and typeface setters apply only to the label.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultTextView;
import com.ss.arison.IdRes;
import com.ss.arison.LayoutRes;

public class IconGridResultView extends IResultTextView {
    private FolderItemLayout iconLayout;
    private TextView label;
    private ImageView icon;

    public IconGridResultView(Context context, ViewGroup root) {
        super(context, root);

        // Inflated against root with attachToRoot false: it gets layout params from root but is
        // not added to it, so getLayoutParams below is non-null and the caller attaches the view
        // returned by getView.
        iconLayout = (FolderItemLayout) LayoutInflater.from(context).inflate(LayoutRes.item_result_icon_grid, root, false);
        // Read once here, so a later change of screen width doesn't resize an already built cell.
        // Integer division truncates: a 1080-pixel-wide screen gives 154 px cells, 1078 px for
        // seven.
        int width = getScreenWidth(context) / 7;
        ViewGroup.LayoutParams params = iconLayout.getLayoutParams();
        params.width = width;
        iconLayout.setLayoutParams(params);
        label = iconLayout.findViewById(IdRes.label);
        icon = iconLayout.findViewById(IdRes.icon);
    }

    private int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    @Override
    public void display(Pipe pipe, int colorOrIconId, boolean isLaucher, Type arrow) {
        // colorOrIconId goes both to displayIcon and to the label's text color, so the label shows
        // it as a color.
        pipe.displayIcon(iconLayout, colorOrIconId);
        label.setText(pipe.getDisplayName());
        label.setTextColor(colorOrIconId);
    }

    @Override
    public View getView(ViewGroup container, String identifier) {
        // Always the same view, whatever container and identifier are, so it can sit in only one
        // parent at a time.
        return iconLayout;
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
