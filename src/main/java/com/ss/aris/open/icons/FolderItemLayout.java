package com.ss.aris.open.icons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon over its label: the cell of result grids and folders. The first ImageView and the first
 * TextView among its descendants are the icon and the label.
 */
public class FolderItemLayout extends LinearLayout {

    public FolderItemLayout(Context context) {
        super(context);
    }

    public FolderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A Button or EditText also matches, as both extend TextView.
     */
    public TextView getLabelView() {
        return find(this, TextView.class);
    }

    /**
     * An ImageButton also matches, as it extends ImageView.
     */
    public ImageView getIconView() {
        return find(this, ImageView.class);
    }

    /**
     * Depth-first in child order: a match inside an earlier child wins over a shallower one in a
     * later child.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        // Null when no descendant is of the type. The group itself is never checked.
        return null;
    }
}
