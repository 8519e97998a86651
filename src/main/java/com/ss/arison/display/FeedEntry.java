/*
 * Model for one feed row: a FeedItem plus the item type read by the multi-type adapter and a
 * payload for each kind of row. Text constructors keep the TEXT default. Dialog, view and
 * displayable constructors set their own type and pass an empty value. FeedAdapter.addData later
 * overwrites itemType when the value parses as PRI.
 */
package com.ss.arison.display;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.feed.FeedItem;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.base.DialogMessage;

public class FeedEntry extends FeedItem implements MultiItemEntity {

	/**
	 * These values are the keys FeedAdapter registers layouts under, so each must stay distinct.
	 */
	static final int VIEW = 0;
	static final int TEXT = 1;
	static final int NOTIFICATION_FEED = 2;
	static final int DIALOG = 3;
	static final int VIEW_DISPLAYABLE = 4;
	static final int NOTIFICATION = 5;

	/**
	 * Set for init-head text rows; an unforced clearItems keeps displayed entries.
	 */
	boolean displayed = false;
	int itemType = FeedEntry.TEXT;
	View view;
	AdvanceConsole.ViewEventCallback closeCallback;
	DialogMessage dialog;
	AutoTypeTag typeTag;
	Overlay.IDisplayable displayable;

	@Override
	public int getItemType() {
		return itemType;
	}

	FeedEntry(String value, AutoTypeTag typeTag) {
		this(value);
		this.typeTag = typeTag;
	}

	FeedEntry(String value) {
		super(value);
	}

	FeedEntry(String value, Pipe pipe) {
		super(value);
		this.pipe = pipe;
	}

	FeedEntry(DialogMessage dialog) {
		super("");
		this.dialog = dialog;
		this.itemType = FeedEntry.DIALOG;
	}

	FeedEntry(View view, AdvanceConsole.ViewEventCallback closeCallback) {
		super("");
		this.view = view;
		this.itemType = FeedEntry.VIEW;
		this.closeCallback = closeCallback;
	}

	FeedEntry(Overlay.IDisplayable view, AdvanceConsole.ViewEventCallback closeCallback) {
		super("");
		this.itemType = FeedEntry.VIEW_DISPLAYABLE;
		this.closeCallback = closeCallback;
		this.displayable = view;
	}
}
