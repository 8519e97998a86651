package com.ss.arison.result.horizontal;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.result.vertical.FutureTextView;

import indi.shinado.piping.utils.DisplayUtil;

/**
 * Result type 1: the pipe's name in a chip box, linked to its neighbours in a chain.
 */
public class StandardResultView extends BasicResultView {

    public StandardResultView(Context context, ViewGroup root) {
        // Always a FutureTextView, which keeps the cast in display() valid.
        super(context, root, new FutureTextView(context, null));
        // room for the connector on the left and the box's top inset
        textView.setPadding((int) DisplayUtil.dip2px(context, 12), (int) DisplayUtil.dip2px(context, 7),
                (int) DisplayUtil.dip2px(context, 8), (int) DisplayUtil.dip2px(context, 3));
    }

    @Override
    public void display(Pipe pipe, int colorOrIconId, boolean isLauncher, Type type) {
        // The text and colour are set first. The arrow type then tells the chain box how to link
        // this item to its neighbours.
        super.display(pipe, colorOrIconId, isLauncher, type);
        ((FutureTextView) textView).setArrowType(type);
    }
}
